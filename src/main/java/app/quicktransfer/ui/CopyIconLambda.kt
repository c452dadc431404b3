/*
 * Draws the accent-tinted copy icon as a callable composable object, with a fixed content
 * description for accessibility.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

internal object CopyIconLambda {
    @Composable
    operator fun invoke() {
        Icon(Icons.Default.ContentCopy, contentDescription = "复制", tint = AppColors.accent)
    }
}
