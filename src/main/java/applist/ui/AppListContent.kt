/*
 * Renders the app list screen body from the current UI state. Until consent is granted, it shows
 * only a consent card whose button sets the permission-request flag. After consent, it shows a
 * column with a search bar, a filter/sort bar and one body picked from load, error and result
 * state. Filter and sort callbacks are both built from AppListFilterHandler, told apart by a
 * branch number, and both get the shared list state and scope. searchText holds the package name
 * of the expanded app and gates expansion while it is non-null.
 */
package applist.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.inspector.model.AppInfo
import kotlinx.coroutines.launch
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalvovio.feature.applist.ui.AppListViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
fun AppListContent(
    permissionRequested: MutableState<Boolean>,
    uiState: State<AppListUiState>,
    viewModel: AppListViewModel,
    onItemClick: (AppEntry) -> Unit,
    listState: LazyListState,
    scope: CoroutineScope,
    searchText: MutableState<String?>,
    context: Context
) {
    val state = uiState.value
    // Any state other than Granted shows the card, and only Denied sets the card's denied flag.
    if (state.consentState != PermissionState.Granted) {
        val denied = state.consentState == PermissionState.Denied
        AppListConsentComposables.AppListConsentCard(
            denied = denied,
            onRequest = { permissionRequested.value = true }
        )
    } else {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            searchBar(
                query = state.searchQuery,
                onSearchChanged = viewModel::searchApps
            )
            // Branch 0 serves filter selection and branch 1 serves sort selection.
            filterSortBar(
                filterType = state.filterType,
                sortType = state.sortType,
                onFilterSelected = AppListFilterHandler(
                    viewModel = viewModel,
                    coroutineScope = scope,
                    lazyListState = listState,
                    branch = 0
                ),
                onSortSelected = AppListFilterHandler(
                    viewModel = viewModel,
                    coroutineScope = scope,
                    lazyListState = listState,
                    branch = 1
                )
            )

            val error = state.error
            when {
                // The order of checks matters. The spinner appears only while loading with no apps
                // yet, so a reload over existing apps keeps the list. This check also runs before
                // the error check, and an error outranks a non-empty list.
                state.isLoading && state.apps.isEmpty() ->
                    AppDialogs.loadingState()
                error != null ->
                    AppDialogs.settingsCard(
                        message = error ?: "加载失败",
                        onClick = viewModel::refresh,
                        modifier = Modifier.fillMaxSize()
                    )
                // Reached with no error and nothing left after filtering. The placeholder gets the
                // query for its message.
                state.filteredApps.isEmpty() ->
                    appListPlaceholderState(
                        searchQuery = state.searchQuery,
                        modifier = Modifier.fillMaxSize()
                    )
                else ->
                    appList(
                        apps = state.filteredApps,
                        expandedApp = searchText.value,
                        onToggleExpanded = { app ->
                            if (searchText.value == null) {
                                // The value is set before the coroutine launches, so further taps
                                // do nothing while it stays non-null. The cast requires the tapped
                                // AppEntry to be an AppInfo, or it throws.
                                searchText.value = (app as AppInfo).packageName
                                scope.launch(block = ShareArchiveCoroutine(context, app, searchText, null))
                            }
                        },
                        onItemClick = onItemClick,
                        listState = listState,
                        modifier = Modifier.fillMaxSize()
                    )
            }
        }
    }
}
