/*
 * Renders a 16 dp copy icon for one information row, tinted with InfoRowIconTint.
 */
package applist.ui

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CopyIconLambda(
    val info: InfoRowModel
) {
    @Composable
    operator fun invoke() {
        // The content description joins a fixed prefix with the row's label, so screen readers can
        // tell apart the copy actions on different rows.
        Icon(
            imageVector = Icons.Default.ContentCopy,
            contentDescription = "复制${info.label}",
            modifier = Modifier.size(16.dp),
            tint = InfoRowIconTint
        )
    }
}
