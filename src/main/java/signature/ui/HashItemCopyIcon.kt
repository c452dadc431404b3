/*
 * Draws the 18dp copy icon for a hash row, tinted with the bold text color.
 */
package signature.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** HashItem 复制按钮图标 */
internal class HashItemCopyIcon(val text: String) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The content description, 复制 followed by the text, gives screen readers a distinct label
        // for each row.
        Icon(
            imageVector = Icons.Default.ContentCopy, contentDescription = "复制 $text",
            modifier = Modifier.size(18.dp),
            tint = boldTextColor,
        )
    }
}
