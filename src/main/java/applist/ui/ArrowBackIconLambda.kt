/*
 * Holds one shared composable lambda that draws the filled back-arrow icon, with a Chinese content
 * description for accessibility.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

object ArrowBackIconLambda {
    @JvmField
    val instance: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
    }
}
