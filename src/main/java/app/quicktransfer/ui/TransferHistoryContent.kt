/*
 * Shows the transfer history as a list, or an empty-state placeholder when there are no records.
 * Items are built by PageContent, which receives the records, the view model, the selection flag,
 * the selected ids and both change callbacks. Selection state therefore lives with the caller and
 * changes only through those callbacks.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ContentItem
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * Shows the history sessions, or a placeholder when there are none; the list recomposes whenever
 * records, the selection mode or the selected ids change.
 */
@Composable
fun TransferHistoryContent(
    values: PaddingValues,
    records: List<ContentItem>,
    isSelectionMode: Boolean,
    selectedIds: Set<String>,
    onSelectedIdsChange: (Set<String>) -> Unit,
    isSelectionModeChange: (Boolean) -> Unit,
    viewModel: QuickTransferViewModel,
) {
    // With zero records this branch runs, so PageContent is never built for an empty list and the
    // selection arguments have no effect.
    if (records.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = "暂无传输记录", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyLarge)
            Text(text = "快传给附近设备吧", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    } else {
        // The scaffold padding is applied before the 16dp horizontal padding, so the two add up. A
        // 0dp start inset still leaves items 16dp from the edge.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = PageContent(records, viewModel, isSelectionMode, selectedIds, onSelectedIdsChange, isSelectionModeChange),
        )
    }
}
