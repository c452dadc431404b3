/*
 * Shows the devices icon in the accent colour, with 10 dp padding on every side and no content
 * description, so it carries no spoken label.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun DevicesIcon() {
    Icon(
        Icons.Default.Devices, null,
        modifier = Modifier.padding(10.dp),
        tint = AppColors.Accent,
    )
}
