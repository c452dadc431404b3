/*
 * Deletes one scan through the view model's repository on the IO dispatcher, then calls onDone. On
 * failure it clears the loading flag and puts a retry message in the detail UI state. Cancellation
 * is rethrown, so a cancelled coroutine ends without showing that message.
 */
package app.valvono.screen

import R.DeleteScanWork
import session.WatermarkRecord as PendingFile
import app.navigation.NavigationCallbacks
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun DeleteScanJob(
    scope: CoroutineScope,
    viewModel: DocumentScanArchiveDetailViewModel,
    scan: PendingFile,
    onDone: () -> Unit,
) {
    val repository = viewModel.repository
    runCatching {
        withContext(Dispatchers.IO) { DeleteScanWork(repository, scan) }
    }.onSuccess {
        onDone()
    }.onFailure {
        if (it is CancellationException) throw it
        viewModel.uiState.update {
            it.copy(isLoading = false, message = "删除失败，请重试")
        }
    }
}
