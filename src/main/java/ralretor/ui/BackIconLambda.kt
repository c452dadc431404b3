/*
 * Holds one composable lambda that draws the filled back-arrow icon with a fixed content
 * description.
 */
package ralretor.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object BackIconLambda {
    val instance: @Composable () -> Unit = { Icon(Icons.Default.ArrowBack, contentDescription = "返回") }
}
