/*
 * Builds the homework box lazy list by picking one of three layouts from uiState each time it is
 * invoked on a LazyListScope. The shared mutable states are only passed through to the child
 * content, so this class holds no state of its own. The unchecked casts narrow them for that
 * content, so each state must really hold the narrowed type by the time it is read.
 */
package app.homework.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import app.quicktransfer.ui.cloudItemRows
import com.dalvovio.feature.homework.cloud.CloudItem
import components.HomeworkBoxSection

/**
 * Fills the homework box list: a placeholder while not loaded, a separate section
 * while not enabled, otherwise the overview, the count header and the filtered items.
 */
internal class HomeworkBoxListBuilder(
    private val allItems: List<*>,
    private val filteredItems: List<Any?>,
    private val uiState: State<HomeworkBoxState>,
    private val viewModel: HomeworkBoxViewModel,
    private val selectedPage: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val editorState: MutableState<NormeNixItemCallback>,
    private val onItemClick: (Any?) -> Unit
) {
    /**
     * The branch order matters: loaded is checked before enabled, so a box that is not yet loaded
     * shows the placeholder whatever its enabled flag says.
     */
    operator fun invoke(scope: LazyListScope) {
        if (!uiState.value.loaded) {
            scope.item(content = HomeworkBoxSingletons.loadingItem)
        } else if (!uiState.value.enabled) {
            scope.item {
                HomeworkBoxSection(7, viewModel, uiState)()
            }
        } else {
            scope.item {
                @Suppress("UNCHECKED_CAST")
                HomeworkBoxItemContent(
                    items = allItems as List<StoredHomeworkRecord>,
                    viewModel = viewModel,
                    searchQuery = selectedPage as MutableState<String>,
                    typeFilter = editorState,
                    selectFiles = dialogState as MutableState<Boolean>,
                    uiState = uiState
                )
            }
            // The header and rows depend on allItems, not on the filtered list. With no items at
            // all, only the content item above is added, and no count or empty message appears.
            if (allItems.isNotEmpty()) {
                scope.item {
                    with(
                        HomeworkCountHeader(
                            items = filteredItems,
                            filterState = editorState
                        )
                    ) { invoke() }
                }
                // This case means items exist but none match the current filter, so the empty-list
                // item stands in for the rows.
                if (filteredItems.isEmpty()) {
                    scope.item(content = HomeworkBoxSingletons.emptyListItem)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val cloudItems = filteredItems as List<CloudItem>
                    // The same filtered list is passed for both list arguments.
                    scope.cloudItemRows(cloudItems, cloudItems, onItemClick, uiState)
                }
            }
        }
    }
}
