/*
 * Loads the app list into UI state: flags a load or refresh, reads installed packages on the IO
 * dispatcher, fetches the list, then applies one final update.
 */
package app.normenix.ui

import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun NormeNixViewModel.loadAppList() {
    // An empty list sets isLoading; otherwise isRefreshing is set, so the current items stay
    // shown.
    uiState.update { it.copy(isLoading = it.items.isEmpty(), isRefreshing = it.items.isNotEmpty()) }
    val installed = withContext(Dispatchers.IO) {
        getInstalledPackageNames()
    }
    val result = repository.fetchList()
    uiState.update {
        // A null result counts as failure: old items and notice stay, but installed packages still
        // update.
        if (result == null) {
            it.copy(
                isLoading = false,
                isRefreshing = false,
                installedPackages = installed,
                error = "加载失败，请检查网络后重试"
            )
        } else {
            it.copy(
                isLoading = false,
                isRefreshing = false,
                notice = result.notice,
                items = result.items,
                installedPackages = installed,
                error = null
            )
        }
    }
}
