/*
 * Retries saving only the images that failed in an earlier export, then writes the merged result
 * into the view-model state. The state is marked busy, and the failed indices are collected on the
 * IO dispatcher. The new saves are combined with those in the uiState snapshot, and the grid is
 * reloaded with an outcome derived from both.
 */
package app.imagegrid.ui

import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import app.imagegrid.ui.ImageGridUiState
import app.imagegrid.model.ExportOutcome
import app.imagegrid.ui.ShareUriCollector
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class ExportImagesContinuation(
    val viewModel: ImageGridViewModel,
    val selection: ExportSelection,
    val uiState: ImageGridUiState,
) {
    suspend operator fun invoke() {
        viewModel.mutableState.update {
            it.copy(
                isWorking = true,
                message = null,
            )
        }
        try {
            // 只重新保存上次失败的图片，结果与已保存的合并。
            val outcome = withContext(
                Dispatchers.IO + NonCancellable,
            ) {
                ShareUriCollector(
                    images = uiState.failedIndices,
                    shareOutput = selection.shareOutput,
                    thumbnailCache = viewModel.thumbnailCache,
                ).collect()
            }
            val mergedSaved = uiState.savedByIndex + outcome.savedByIndex
            viewModel.mutableState.update {
                it.copy(
                    isWorking = false,
                    showResult = true,
                    savedByIndex = mergedSaved,
                    failedIndices = outcome.failedIndices,
                    message = if (outcome.failedIndices.isEmpty()) {
                        null
                    } else {
                        "仍有 ${outcome.failedIndices.size} 张保存失败，请检查相册空间后重试"
                    },
                )
            }
            // No reload happens when the snapshot holds no image.
            uiState.image?.let {
                viewModel.loadGrid(
                    uri = it,
                    previousState = uiState,
                    exportOutcome = when {
                        outcome.failedIndices.isEmpty() -> ExportOutcome.EXPORTED
                        mergedSaved.isEmpty() -> ExportOutcome.FAILED
                        else -> ExportOutcome.PARTIAL
                    },
                )
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown so it propagates instead of being shown as an error message
            // below.
            throw exception
        } catch (exception: Exception) {
            viewModel.mutableState.update {
                it.copy(
                    isWorking = false,
                    message = exception.message ?: "重试失败",
                )
            }
        }
    }
}
