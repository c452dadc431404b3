/*
 * Holds one shared composable lambda that draws a search icon in the secondary tint; its null
 * content description marks the icon as decorative.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

object SearchIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            Icons.Default.Search,
            contentDescription = null,
            tint = AppColors.secondaryIconTint
        )
    }
}
