/*
 * Holds one shared composable lambda that draws the filled back arrow, with a fixed content
 * description that accessibility services read aloud.
 */
package app.imagegrid.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackIconLambda {
    val instance: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription =
                "返回",
        )
    }
}
