package app.insight.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.inspector.model.ActivityInfo2
import monitor.ui.HistoryItem

/**
 * Lazy-list content for a list of entries; kind picks how each entry is drawn.
 * Kind 4: foreground-switch history entries ([ActivityInfo2]), one history card each.
 */
internal class ListItemsLambda(
    private val items: List<*>,
    private val kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        when (kind) {
            // No key is given, so entries are tracked by position in the list.
            4 -> scope.itemsIndexed(items) { _, item -> HistoryItem(item = item as ActivityInfo2) }
            else -> throw IllegalArgumentException("ListItemsLambda: unknown kind $kind")
        }
    }
}
