/*
 * Renders one device entry as a compact row: a 20dp devices icon tinted with the primary color, an
 * 8dp gap, then the device name in body-medium type.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

@Composable
fun SendConnectionLabel(label: DeviceInfo) {
    // CenterVertically lines the 20dp icon up with the middle of the text line, whose height can
    // differ from the icon's.
    Row(
        modifier = Modifier.padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null, so screen readers skip the icon and announce only the name.
        Icon(
            imageVector = Icons.Default.Devices,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = AppColors.Primary
        )
        Spacer(modifier = Modifier.width(8.dp))
        // Only deviceName is read from DeviceInfo; no other field is shown.
        Text(
            text = label.deviceName,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
