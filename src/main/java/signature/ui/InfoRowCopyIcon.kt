/*
 * Draws the 18dp copy icon for an info row, tinted with the bold text color.
 */
package signature.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** InfoRow 复制按钮图标 */
internal class InfoRowCopyIcon(val text: String) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // With text SHA-1 the description becomes 复制 SHA-1, so assistive tools can tell the rows
        // apart.
        Icon(
            imageVector = Icons.Default.ContentCopy, contentDescription = "复制 $text",
            modifier = Modifier.size(18.dp),
            tint = boldTextColor,
        )
    }
}
