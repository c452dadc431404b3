/*
 * Shows a fixed hint row: a small Wi-Fi icon beside accent-coloured text saying transfer goes
 * directly between devices on the same Wi-Fi. It takes no parameters, so it always renders the
 * same.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
internal fun WifiHintRow() {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The icon is decorative, with a null contentDescription. It is sized to 16dp to sit
        // beside the labelMedium text, and it shares the accent tint with that text.
        Icon(Icons.Default.Wifi, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.accent)
        Text(
            "同一 WiFi · 本机直传",
            color = AppColors.accent,
            style = MaterialTheme.typography.labelMedium
        )
    }
}
