/*
 * Renders a history section into a caller's column: a header row with an icon, a title and, only
 * when entries exist, a clear button, followed by either an empty-state hint or one row per entry.
 * The class is itself a composable function of ColumnScope, so an instance can be passed wherever
 * a ColumnScope content lambda is expected. The caller holds all state, supplying the list and the
 * four callbacks.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import deeplink.DeepLinkHistory

/**
 * Each per-item callback is passed down to every row and receives the entry it was triggered for.
 */
class HistorySectionContent(
    val historyItems: List<DeepLinkHistory>,
    val onClearHistory: () -> Unit,
    val onOpenItem: (DeepLinkHistory) -> Unit,
    val onCopyItem: (DeepLinkHistory) -> Unit,
    val onDeleteItem: (DeepLinkHistory) -> Unit,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // run makes the received scope the receiver, so the children are emitted into the caller's
        // column.
        scope.run {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconBadge(Icons.Default.History, AppColors.iconContainer, AppColors.iconTint)
                Spacer(Modifier.width(10.dp))
                // Weight 1f gives the title all width left after the badge and spacer, which
                // pushes the clear button to the row's end.
                Text(
                    "最近历史",
                    modifier = Modifier.weight(1f),
                    color = AppColors.primaryText,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                // With an empty list the clear button is not emitted at all, so onClearHistory
                // cannot fire.
                if (historyItems.isNotEmpty()) {
                    TextButton(onClick = onClearHistory) { Text("清空") }
                }
            }
            Spacer(Modifier.height(10.dp))
            // The hint text cites a limit of 20 entries, but this code renders whatever list it
            // receives without trimming it.
            if (historyItems.isEmpty()) {
                Text(
                    "发送过的链接会保存在本机，最多保留 20 条。",
                    color = AppColors.secondaryText,
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Entries appear in the order of historyItems, all composed at once in a plain
                    // Column rather than lazily.
                    historyItems.forEach { entry ->
                        HistoryRow(entry, onOpenItem, onCopyItem, onDeleteItem)
                    }
                }
            }
        }
    }
}
