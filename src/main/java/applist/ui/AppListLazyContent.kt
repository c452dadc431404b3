/*
 * Holds two LazyColumn content builders. One lays out the archive list as fixed sections followed
 * by one row per archive entry. The other lays out one row per app from the UI state and ends with
 * a shared footer. Both derive row keys and content types through ItemKeySelector over the same
 * list they render.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.quicktransfer.ui.ItemKeySelector
import kotlinx.coroutines.CoroutineScope

internal class AppListLazyContent(
    private val entries: List<ApkArchiveEntry>,
    private val appsState: MutableState<List<ApkArchiveApp>>,
    private val selectedState: MutableState<String>,
    private val context: Context,
    private val actionState: MutableState<ApkArchiveEntry?>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The second argument selects which fixed section is shown
        scope.item(content = ArchiveListSection(appsState, 0))
        scope.item(content = ArchiveListSection(selectedState, 1))
        // The third section is added only when there are no entries, so an empty archive still
        // shows it above zero rows.
        if (entries.isEmpty()) {
            scope.item(content = ArchiveListSection(selectedState, 2))
        }
        // The row count is entries.size, and the key and content-type selectors index into the
        // same entries list, so they stay in step with the rows.
        scope.items(
            entries.size,
            ItemKeySelector(entries, 5) as (Int) -> Any, ItemKeySelector(entries, 6),
            ArchiveEntryItem(0, context, actionState, entries)
        )
    }
}

class AppListItemsLazyContent(
    private val uiState: State<AppListUiState>,
    private val itemState: MutableState<*>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val snackbarState: SnackbarHostState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // apps is read once per invocation, so the item count, keys and row content all use one
        // snapshot of the state.
        val apps = uiState.value.apps
        scope.items(
            apps.size,
            ItemKeySelector(apps, 13) as (Int) -> Any, ItemKeySelector(apps, 14),
            AppListItemContent(apps, itemState, coroutineScope, context, snackbarState)
        )
        // The footer is added after the app rows, so it comes last even when apps is empty.
        scope.item(content = AppListSingletons.footerItem)
    }
}
