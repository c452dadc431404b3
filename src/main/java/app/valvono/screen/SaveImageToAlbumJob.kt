/*
 * Saves one image URI of a captured document to the album, with the same cancel, prepare, save and
 * report steps as the document save job.
 */
package app.valvono.screen

import android.net.Uri
import session.CaptureResult
import com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
import kotlinx.coroutines.flow.update

internal suspend fun saveImageToAlbumJob(
    viewModel: DocumentScanResultViewModel,
    document: CaptureResult,
    imageUri: Uri,
) {
    val result = runCatching {
        viewModel.saveJob?.cancel()
        viewModel.prepareForSave()
        val repository = viewModel.repository
        val watermarkText = viewModel.uiState.value
            .takeIf(DocumentScanResultUiState::watermarkEnabled)
            ?.watermarkText
        repository.saveImageToAlbum(
            image = imageUri,
            document = document,
            watermarkText = watermarkText,
        )
    }
    // Success clears shareUri and records the returned URI as the exported one.
    result.onSuccess { savedUri ->
        viewModel.mutableUiState.update {
            it.copy(
                shareUri = null,
                exportedUri = savedUri,
                message = "图片已保存",
            )
        }
    }.onFailure {
        // On failure the exported URI is cleared and an error message is set, while any share URI
        // is left unchanged.
        viewModel.mutableUiState.update {
            it.copy(
                exportedUri = null,
                message = "保存图片失败，请重试",
            )
        }
    }
}
