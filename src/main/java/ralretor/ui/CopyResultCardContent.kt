/*
 * Renders the result-actions section inside a column: a semibold title, a 10 dp gap, then
 * SecondaryAction with the copy icon and the supplied onCopy callback.
 */
package ralretor.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import design.VerticalSpacer

private class CopyResultCardContent(
    private val onCopy: () -> Unit,
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "结果操作",
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        VerticalSpacer(10.dp, Modifier)
        SecondaryAction(Icons.Default.ContentCopy, onCopy)
    }

}
