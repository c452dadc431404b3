/*
 * Renders an info card body inside a Column: a semibold title, then one InfoLine per title/value
 * pair, with a full-width 1 dp divider only between neighbouring rows. Because invoke is a
 * ColumnScope extension, it must be called from inside a Column's content.
 */
package app.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

class InfoListCardContent(
    private val title: String,
    private val items: List<Pair<String, String>>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = title,
            color = TextPrimary,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
        )
        // The destructured title shadows the title property here. An empty list shows only the
        // heading, and a single item gets no divider.
        items.forEachIndexed { index, (title, value) ->
            // Thin divider between consecutive rows
            if (index > 0) {
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppColors.Divider),
                )
            }
            InfoLine(title, value)
        }
    }
}
