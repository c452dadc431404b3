/*
 * Draws the back-arrow icon. It is tinted with the theme's primary text colour and labelled "返回"
 * for accessibility services.
 */
package app.settings.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

@Composable
internal fun BackIconComposable() {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "返回",
        tint = AppColors.textPrimary,
    )
}
