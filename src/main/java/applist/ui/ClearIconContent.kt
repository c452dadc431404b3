/*
 * Renders a Close icon tinted with labelColor and a fixed content description. The companion holds
 * one shared instance for callers to reuse.
 */
package applist.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

class ClearIconContent : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Close,
            contentDescription = "\u6e05\u9664",
            tint = labelColor
        )
    }

    companion object {
        val instance = ClearIconContent()
    }
}
