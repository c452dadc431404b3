/*
 * Applies a filter or sort choice picked in the app list to the view model's state, then scrolls
 * the list back to the top. Branch 0 treats the selection as an AppFilter and any other branch as
 * a SortType. A wrong pairing throws ClassCastException.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyListState
import app.inspector.model.AppFilter
import app.inspector.model.SortType
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AppListFilterHandler(
    private val viewModel: AppListViewModel,
    private val coroutineScope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val branch: Int,
) : (Any) -> Unit {

    override fun invoke(selected: Any) {
        when (branch) {
            0 -> {
                val selectedFilter = selected as AppFilter
                // The filtered list is recomputed from the full app list with the current query
                // and sort, so earlier filtering never compounds.
                viewModel.stateFlow.update {
                    it.copy(
                        filteredApps = AppListViewModel.applyFilters(
                            it.apps,
                            it.searchQuery,
                            selectedFilter,
                            it.sortType,
                        ),
                        filterType = selectedFilter,
                    )
                }
                // Scrolling is launched rather than awaited because invoke does not suspend; the
                // launch happens after the state update has been issued.
                coroutineScope.launch { ScrollToTopSuspend(lazyListState) }
            }
            else -> {
                val selectedSort = selected as SortType
                viewModel.stateFlow.update {
                    it.copy(
                        filteredApps = AppListViewModel.applyFilters(
                            it.apps,
                            it.searchQuery,
                            it.filterType,
                            selectedSort,
                        ),
                        sortType = selectedSort,
                    )
                }
                coroutineScope.launch { ScrollToTopEffect(lazyListState) }
            }
        }
    }
}
