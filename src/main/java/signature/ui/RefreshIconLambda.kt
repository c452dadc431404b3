/*
 * Draws the refresh icon with a fixed content description; the companion keeps one shared instance
 * so callers reuse it.
 */
package signature.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal class RefreshIconLambda : @Composable () -> Unit {
    companion object {
        @JvmField
        val instance: RefreshIconLambda = RefreshIconLambda()
    }

    @Composable
    override fun invoke() {

                Icon(Icons.Default.Refresh, contentDescription = "刷新")

        }
    }
