/*
 * Draws the history entries in the caller's column. An empty list shows EmptyState; otherwise each
 * entry goes to HistoryRow, which receives both callbacks unchanged.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.qrcode2.QrHistoryItem
import app.theme.AppColors

@Composable
private fun ColumnScope.HistoryListContent(
    items: List<QrHistoryItem>,
    onItemClick: (QrHistoryItem) -> Unit,
    onItemAction: (QrHistoryItem) -> Unit,
) {
    if (items.isEmpty()) {
        EmptyState()
    } else {
        items.forEachIndexed { index, item ->
            HistoryRow(item, onItemClick, onItemAction)
            // Dividers go only between rows. With three items, indices 0 and 1 get a divider and
            // index 2 does not.
            if (index != items.lastIndex) {
                Divider(Modifier.padding(vertical = 8.dp), color = AppColors.separator)
            }
        }
    }
}
