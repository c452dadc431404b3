/*
 * A round surface holding a Wi-Fi icon, tinted with the app's primary color on its container
 * color.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.NetworkWifi
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

internal val CircleSurfaceContent: @Composable () -> Unit = {
    Surface(
        modifier = Modifier.padding(10.dp),
        shape = CircleShape,
        color = AppColors.surfaceContainer,
    ) { Icon(Icons.Rounded.NetworkWifi, null, tint = AppColors.primary, modifier = Modifier.size(26.dp)) }
}
