/*
 * Cancels the view model's pending job, reloads, then renames the session with the current
 * watermark setting and reports the outcome through the UI state.
 */
package app.valvono.screen

import session.CaptureResult
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.flow.update

internal suspend fun shareResultCoroutine(viewModel: DocumentScanResultViewModel, session: CaptureResult) {
    runCatching {
        viewModel.job?.cancel()
        viewModel.reload()
        val watermarkText = viewModel.state.value.watermarkText
        // When watermarking is disabled, renameSession receives null in place of the text.
        val watermark = if (viewModel.state.value.watermarkEnabled) watermarkText else null
        // On success, the returned value becomes shareUri. An exception thrown at any step lands
        // in onFailure, which sets only isSaving and a message.
        viewModel.repository.renameSession(session, watermark)
    }
        .onSuccess { uri -> viewModel.uiState.update { it.copy(isSaving = false, message = "\u5206\u4eab\u56fe\u7247\u5df2\u51c6\u5907\u597d", shareUri = uri) } }
        .onFailure { viewModel.uiState.update { it.copy(isSaving = false, message = "\u5206\u4eab\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5") } }
}
