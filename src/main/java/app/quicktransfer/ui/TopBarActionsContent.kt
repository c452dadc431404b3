/*
 * Supplies the top bar actions for a content list. Nothing is shown when the list is empty.
 * Outside selection mode there is a single button that turns selection mode on. Inside it there is
 * a select-all toggle and a delete icon, and both only write to the shared state objects.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.transfer.ContentItem

@Composable
internal fun RowScope.TopBarActionsContent(
    items: State<List<ContentItem>>,
    selectable: Boolean,
    selectedIds: MutableState<Set<String>>,
    selectionMode: MutableState<Boolean>,
    selectionCleared: MutableState<Boolean>,
) {
    if (items.value.isNotEmpty()) {
        if (selectionMode.value) {
            // When selectable is true this clears selectedIds; otherwise it fills selectedIds with
            // every item's id. The label is driven by the same flag.
            TextButton(
                onClick = { if (selectable) selectedIds.value = emptySet() else selectedIds.value = items.value.map { it.id }.toSet() },
                content = { SelectAllButtonText(selectAll = selectable) },
            )
            // This only sets the selectionCleared flag, and it stays disabled while nothing is
            // selected.
            IconButton(
                onClick = { selectionCleared.value = true },
                enabled = selectedIds.value.isNotEmpty(),
                content = { BatchDeleteIcon(selectedItems = selectedIds) },
            )
        } else {
            TextButton(
                onClick = { selectionMode.value = true },
                content = NavAction.selectModeLabel,
            )
        }
    }
}
