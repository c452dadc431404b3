/*
 * Prepares a share Uri by calling the repository's updateSession with the scan on the caller's
 * dispatcher. The result is stored as shareUri along with a ready message. Any failure clears
 * loading and sets a share-failed message.
 */
package app.valvono.screen

import session.WatermarkRecord as PendingFile
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal suspend fun ShareImageJob(
    scope: CoroutineScope,
    viewModel: DocumentScanArchiveDetailViewModel,
    scan: PendingFile,
) {
    val repository = viewModel.repository
    runCatching {
        repository.updateSession(scan)
    }.fold(
        onSuccess = { shareUri ->
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "分享图片已准备好", shareUri = shareUri)
            }
        },
        onFailure = {
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "分享失败，请重试")
            }
        },
    )
}
