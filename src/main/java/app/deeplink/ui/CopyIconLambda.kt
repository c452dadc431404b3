/*
 * Returns a composable slot that draws the content-copy icon with an accessibility description and
 * AppColors.iconColor as its tint.
 */
package app.deeplink.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable
import app.theme.AppColors

object CopyIconLambda {
    @Composable
    operator fun invoke(): @Composable ()->Unit = @Composable {
        androidx.compose.material3.Icon(Icons.Default.ContentCopy, "复制", tint = AppColors.iconColor)
    }
}
