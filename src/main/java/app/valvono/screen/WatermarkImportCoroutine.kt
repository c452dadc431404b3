/*
 * Imports a picked gallery image as a capture session on the IO dispatcher and raises the home
 * screen's loading flag while the import runs. A session with pages passes its id to onPicked. An
 * empty session or a failure sets a message instead.
 */
package app.valvono.screen

import android.net.Uri
import android.util.Log
import app.navigation.DocumentScanResultNavigator
import R.GalleryImportCoroutine
import R.suspendBlock
import session.CaptureResult
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun watermarkImportCoroutine(
    viewModel: DocumentScanHomeViewModel,
    uri: Uri,
    onPicked: (String) -> Unit,
) {
    // The flag is set before the import starts, and both result branches clear it.
    viewModel.uiState.update { it.copy(isLoading = true) }
    runCatching { withContext(Dispatchers.IO, suspendBlock<CaptureResult>(GalleryImportCoroutine(viewModel.repository, uri, null))) }
        .onSuccess { session ->
            viewModel.uiState.update { it.copy(isLoading = false) }
            // A successful import with no pages only sets a message, and onPicked is not called.
            if (session.pages.isEmpty()) {
                viewModel.uiState.update { it.copy(message = "未获取到图片，请重新选择") }
            } else {
                onPicked(session.id)
            }
        }
        .onFailure { error ->
            Log.e("PrivacyWatermarkImport", "WatermarkImport ui_failed category=${error.javaClass.simpleName}", error)
            // runCatching catches any Throwable, so OutOfMemoryError reaches this branch as well.
            // Security and out-of-memory errors get fixed texts. Other errors show their own
            // message, or a generic fallback when that message is null or blank.
            val message = when (error) {
                is SecurityException -> "\u65e0\u6cd5\u8bfb\u53d6\u6240\u9009\u56fe\u7247\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9"
                is OutOfMemoryError -> "\u56fe\u7247\u8fc7\u5927\uff0c\u8bf7\u9009\u62e9\u5c3a\u5bf8\u8f83\u5c0f\u7684\u56fe\u7247"
                else -> error.message.takeUnless { it.isNullOrBlank() } ?: "\u56fe\u7247\u5bfc\u5165\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9"
            }
            viewModel.uiState.update { it.copy(isLoading = false, message = message) }
        }
}
