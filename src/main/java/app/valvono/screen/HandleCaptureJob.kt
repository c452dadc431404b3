/*
 * Turns a captured image path into a saved scan. It marks the home state as loading and runs
 * HandleCaptureWork on the IO dispatcher. On success it clears loading and passes the new record's
 * id to onSuccess. On failure it clears loading and sets a retake message instead.
 */
package app.valvono.screen

import R.HandleCaptureWork
import app.navigation.DocumentScanResultNavigator
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun HandleCaptureJob(
    scope: CoroutineScope,
    viewModel: DocumentScanHomeViewModel,
    imagePath: String,
    onSuccess: (String) -> Unit,
) {
    viewModel.uiState.update { it.copy(isLoading = true) }
    runCatching {
        withContext(Dispatchers.IO) { HandleCaptureWork(viewModel.repository, imagePath) }
    }.onSuccess { capturedScan ->
        viewModel.uiState.update { it.copy(isLoading = false) }
        // Loading is cleared before navigating, and navigation gets the captured session's id.
        onSuccess(capturedScan.id)
    }.onFailure {
        viewModel.uiState.update { it.copy(isLoading = false, message = "拍照结果处理失败，请重拍") }
    }
}
