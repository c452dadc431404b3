/*
 * Wraps a tinted delete-outline Compose icon in a callable class, so callers invoke an object
 * instead of a lambda; the companion holds one shared instance.
 */
package app.quicktransfer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

class DeleteIconLambda {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Default.DeleteOutline,
            contentDescription = "移除",
            tint = AppColors.textSecondary
        )
    }

    companion object {
        /**
         * A single instance is reused wherever this icon is needed.
         */
        val instance = DeleteIconLambda()
    }
}
