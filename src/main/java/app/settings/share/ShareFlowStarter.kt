/*
 * Starts the share flow: it shows loading only when no poster exists yet, applies the cached
 * config read on the IO dispatcher, then launches a refresh in the given scope.
 */
package app.settings.share

import com.dalvovio.feature.settings.share.ShareAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShareFlowStarter(
    private val scope: CoroutineScope,
    private val viewModel: ShareAppViewModel,
) {
    suspend fun start() {
        // Show the loading state only while no poster has been rendered yet.
        if (viewModel.mutableUiState.value.posterBitmap == null) {
            viewModel.mutableUiState.update { it.copy(isLoading = true) }
        }
        val initialResult = withContext(Dispatchers.IO) {
            viewModel.repository.fetchCachedConfig()
        }
        viewModel.shareApp(initialResult)
        // The refresh runs in scope, so start returns without waiting for fresh config.
        scope.launch {
            ShareStateRefresh(viewModel).refresh()
        }
    }
}
