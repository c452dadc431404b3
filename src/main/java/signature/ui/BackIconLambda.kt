/*
 * Draws the filled back-arrow icon with a fixed content description; the companion keeps one
 * shared instance so callers reuse it.
 */
package signature.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class BackIconLambda : @Composable () -> Unit {
    companion object {
        @JvmField
        val instance: BackIconLambda = BackIconLambda()
    }

    @Composable
    override fun invoke() {

                Icon(Icons.Default.ArrowBack, contentDescription = "返回")

        }
    }
