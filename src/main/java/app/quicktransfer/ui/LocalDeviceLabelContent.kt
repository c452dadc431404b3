/*
 * Renders one padded label line that puts a fixed caption before the given device name, using the
 * shared label colour and the theme's medium label style.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun LocalDeviceLabelContent(deviceName: String) {
    Text(
        "本机: $deviceName",
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        color = AppColors.labelText,
        style = MaterialTheme.typography.labelMedium,
    )
}
