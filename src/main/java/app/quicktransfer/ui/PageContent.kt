package app.quicktransfer.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.transfer.ContentItem
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

/**
 * Items of the history list: one card per session, keyed by session id. In selection mode a tap
 * toggles the session's id; entering selection mode selects the pressed session.
 */
class PageContent(
    private val records: List<ContentItem>,
    private val viewModel: QuickTransferViewModel,
    private val isSelectionMode: Boolean,
    private val selectedIds: Set<String>,
    private val onSelectedIdsChange: (Set<String>) -> Unit,
    private val isSelectionModeChange: (Boolean) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(records, key = { it.id }) { session ->
            HistorySessionItem(
                session = session,
                viewModel = viewModel,
                isSelectionMode = isSelectionMode,
                isSelected = session.id in selectedIds,
                onToggleSelection = {
                    onSelectedIdsChange(if (session.id in selectedIds) selectedIds - session.id else selectedIds + session.id)
                },
                onEnterSelectionMode = {
                    isSelectionModeChange(true)
                    onSelectedIdsChange(setOf(session.id))
                },
            )
        }
    }
}
