/*
 * Saves a captured document to the album through the view model's repository, then reports the
 * outcome in its UI state. Any earlier save job is cancelled and prepareForSave runs first; an
 * error thrown in any of these steps lands in the failure branch.
 */
package app.valvono.screen

import session.CaptureResult
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.flow.update

internal suspend fun saveDocumentToAlbumJob(
    viewModel: DocumentScanResultViewModel,
    document: CaptureResult,
) {
    val result = runCatching {
        viewModel.saveJob?.cancel()
        viewModel.prepareForSave()
        val repository = viewModel.repository
        // Watermark text is passed only while watermarking is enabled; otherwise it is null.
        val watermarkText = viewModel.uiState.value
            .takeIf(DocumentScanResultUiState::watermarkEnabled)
            ?.watermarkText
        repository.saveDocumentToAlbum(
            document = document,
            watermarkText = watermarkText,
        )
    }
    result.onSuccess { savedUri ->
        viewModel.mutableUiState.update {
            it.copy(
                shareUri = null,
                exportedUri = savedUri,
                message = "已保存到相册",
            )
        }
    }.onFailure {
        viewModel.mutableUiState.update {
            it.copy(
                exportedUri = null,
                message = "保存到相册失败，请重试",
            )
        }
    }
}
