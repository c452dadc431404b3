/*
 * Holds one close-icon lambda built once as an object property, so callers reuse the same
 * instance.
 */
package app.homework.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

/** Cached contents of the cloud item editor. */
object CloudHomeworkComposables {
    /**
     * Secondary tint, with a close label for screen readers.
     */
    val closeButtonContent: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "关闭", tint = AppColors.textSecondary)
    }
}
