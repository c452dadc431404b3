/*
 * Draws the filled back-arrow icon tinted with the theme's on-surface color, with a content
 * description for accessibility services; calling the object runs invoke.
 */
package account.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

object BackIconComposable {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "返回",
            tint = AppColors.onSurface,
        )
    }
}
