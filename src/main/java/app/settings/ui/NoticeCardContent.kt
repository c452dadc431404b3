/*
 * Shows a notice as one small secondary-coloured text padded 14 dp sideways and 12 dp vertically;
 * unlike the other card contents, its invoke needs no ColumnScope receiver.
 */
package app.settings.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class NoticeCardContent(
    private val text: String,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            color = TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
