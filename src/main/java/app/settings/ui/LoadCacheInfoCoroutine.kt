/*
 * Loads the cache snapshot for the cache management screen. The class wraps the load as a suspend
 * function type, so it can be handed to a coroutine launcher. The load sets the loading flag,
 * computes the snapshot off the main thread, and then stores either the snapshot or an error
 * message.
 */
package app.settings.ui

import app.cache.CacheSnapshotCalculator
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** The load as a coroutine block for viewModelScope.launch. */
class LoadCacheInfoCoroutine(private val viewModel: CacheManagementViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadCacheInfoCoroutine(viewModel)
}

private suspend fun loadCacheInfoCoroutine(
    viewModel: CacheManagementViewModel,
) {
    val uiState = viewModel.uiState
    uiState.update { it.copy(isLoading = true) }
    try {
        val snapshot = withContext(Dispatchers.IO) {
            CacheSnapshotCalculator(viewModel.cacheManager).calculate()
        }
        uiState.update {
            it.copy(
                snapshot = snapshot,
                isLoading = false,
                errorMessage = null,
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        // Only the flag and the message change here, so any earlier snapshot stays on screen.
        // Cancellation is rethrown above and does not reach this branch.
        uiState.update {
            it.copy(
                isLoading = false,
                errorMessage = "缓存信息读取失败，请稍后重试",
            )
        }
    }
}
