/*
 * First runs CacheCleanupCoroutine's block on the IO dispatcher to completion, then copies each
 * session list the repository emits into recentScans. It suspends for as long as that flow is
 * collected.
 */
package app.valvono.screen

import R.CacheCleanupCoroutine
import R.suspendBlock
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun HomeInitJob(viewModel: DocumentScanHomeViewModel) {
    val repository = viewModel.repository
    withContext(Dispatchers.IO, suspendBlock<Any?>(CacheCleanupCoroutine(repository, null)))
    repository.observeSessions().collect { scans ->
        viewModel.uiState.update { it.copy(recentScans = scans) }
    }
}
