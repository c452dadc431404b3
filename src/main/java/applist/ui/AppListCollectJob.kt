/*
 * Suspends collecting the view model's events, running the callback once per event.
 */
package applist.ui

import com.dalvovio.feature.applist.ui.AppListViewModel

suspend fun AppListCollectJob(
    uiState: AppListViewModel,
    callback: () -> Unit,
) {
    uiState.events.collect(ActionCollector(callback))
}
