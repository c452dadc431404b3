/*
 * Holds one shared composable lambda that draws the same collections icon, tinted with the accent
 * color instead, and it is decorative with no description.
 */
package app.imagegrid.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Collections
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

internal object GalleryIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Collections, contentDescription = null, tint = AppColors.accent)
    }
}
