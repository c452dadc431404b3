/*
 * Holds one shared composable lambda that draws the collections icon in the icon tint, and its
 * null description marks it as decorative for accessibility.
 */
package app.imagegrid.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Collections
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.AppColors

internal object CollectionsIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Collections, contentDescription = null, tint = AppColors.iconTint)
    }
}
