/*
 * Returns a composable slot that draws the filled back-arrow icon with a content description and
 * the default tint.
 */
package app.deeplink.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

object BackIconLambda {
    @Composable
    operator fun invoke(): @Composable ()->Unit = @Composable {
        androidx.compose.material3.Icon(Icons.Default.ArrowBack, "返回")
    }
}
