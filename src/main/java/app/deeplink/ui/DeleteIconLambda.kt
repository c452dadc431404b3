/*
 * Returns a composable slot that draws the outlined delete icon with an accessibility description
 * and AppColors.dangerColor as its tint.
 */
package app.deeplink.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.runtime.Composable
import app.theme.AppColors

object DeleteIconLambda {
    @Composable
    operator fun invoke(): @Composable ()->Unit = @Composable {
        androidx.compose.material3.Icon(Icons.Default.DeleteOutline, "删除", tint = AppColors.dangerColor)
    }
}
