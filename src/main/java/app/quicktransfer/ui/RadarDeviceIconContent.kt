/*
 * Draws a phone icon, inset by 13dp and with no content description, whose tint shows whether the
 * device is selected.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun RawRadarDeviceIconContent(
    selected: Boolean,
) {
    Icon(
        imageVector = Icons.Default.PhoneAndroid,
        contentDescription = null,
        modifier = Modifier.padding(13.dp),
        tint = if (selected) {
            Color.White
        } else {
            AppColors.accent
        },
    )
}
