/*
 * Saves a scan to the album by running FileResolveCoroutine's block on the IO dispatcher and
 * storing its Uri as savedUri with a confirmation message. A failure sets a retry message instead.
 * Unlike SaveImageJob it takes no target Uri, and both outcomes clear isLoading without setting it
 * first.
 */
package app.valvono.screen

import R.FileResolveCoroutine
import session.WatermarkRecord as PendingFile
import R.suspendBlock
import android.net.Uri
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun SaveToAlbumJob(
    scope: CoroutineScope,
    viewModel: DocumentScanArchiveDetailViewModel,
    scan: PendingFile,
) {
    val repository = viewModel.repository
    runCatching {
        withContext(Dispatchers.IO, suspendBlock<Uri>(FileResolveCoroutine(repository, scan, null)))
    }.fold(
        onSuccess = { savedUri ->
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "已保存到相册", savedUri = savedUri)
            }
        },
        onFailure = {
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "保存到相册失败，请重试")
            }
        },
    )
}
