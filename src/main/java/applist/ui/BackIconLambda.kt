/*
 * Holds one shared composable lambda that draws the back-arrow icon in the theme's icon tint, with
 * a content description read by accessibility services.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

object BackIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            Icons.Default.ArrowBackIosNew,
            contentDescription = "返回",
            tint = AppColors.iconTint
        )
    }
}
