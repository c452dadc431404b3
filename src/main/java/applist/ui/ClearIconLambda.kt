/*
 * Holds one shared composable lambda that draws a close icon in the theme's secondary tint, with a
 * content description read by accessibility services.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

object ClearIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            Icons.Default.Close,
            contentDescription = "清除",
            tint = AppColors.secondaryIconTint,
        )
    }
}
