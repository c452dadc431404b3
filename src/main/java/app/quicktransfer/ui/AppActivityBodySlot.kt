/*
 * Draws a decorative error icon in the theme's error color; because contentDescription is null,
 * accessibility services treat it as decoration and do not announce it.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Renders a minimal error icon padded with 14dp.
 */
@Composable
fun AppActivityBodySlot() {
    Icon(
        imageVector = Icons.Default.Error,
        contentDescription = null,
        modifier = Modifier.padding(14.dp),
        tint = AppColors.error
    )
}
