/*
 * Copies a scan to the given Uri by running UriCopyCoroutine's block on the IO dispatcher. The Uri
 * it returns is stored as savedUri along with a success message, and a failure sets a retry
 * message. Both outcomes clear isLoading, which this function never sets itself, so the caller
 * decides whether loading is shown.
 */
package app.valvono.screen

import android.net.Uri
import R.UriCopyCoroutine
import session.WatermarkRecord as PendingFile
import R.suspendBlock
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun SaveImageJob(
    scope: CoroutineScope,
    viewModel: DocumentScanArchiveDetailViewModel,
    scan: PendingFile,
    uri: Uri,
) {
    val repository = viewModel.repository
    runCatching {
        withContext(Dispatchers.IO, suspendBlock<Uri>(UriCopyCoroutine(repository, scan, uri, null)))
    }.fold(
        onSuccess = { savedUri ->
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "图片已保存", savedUri = savedUri)
            }
        },
        onFailure = {
            viewModel.uiState.update {
                it.copy(isLoading = false, message = "保存图片失败，请重试")
            }
        },
    )
}
