/*
 * Draws the copy icon at 15 dp, tinted with boldTextColor, as a composable object that is created
 * once and then reused.
 */
package signature.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class CopyIconLambda : @Composable () -> Unit {
    companion object {
        @JvmField
        val instance: CopyIconLambda = CopyIconLambda()
    }

    @Composable
    override fun invoke() {

                Icon(
                    imageVector = Icons.Default.ContentCopy,
                    contentDescription = "复制包名",
                    modifier = Modifier.size(15.dp),
                    tint = boldTextColor,
                )

        }
    }
