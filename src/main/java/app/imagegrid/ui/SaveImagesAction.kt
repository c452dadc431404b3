/*
 * Exports the selected image as grid tiles, publishes them and reports the results through the
 * view model's shared state. A layout plan comes from the state snapshot passed in, tiles are
 * written on the IO dispatcher and then published. Per-tile outcomes set the final state and the
 * project record.
 */
package app.imagegrid.ui

import app.imagegrid.model.ExportOutcome
import app.imagegrid.model.GridSelection
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun ImageGridViewModel.saveImagesAction(
    image: GridSelection,
    initialState: ImageGridUiState,
): Unit {
    // Clears the results of any earlier run first, so stale saved or failed tiles are not shown
    // during this export.
    mutableState.update {
        it.copy(
            isWorking = true,
            savedByIndex = emptyMap(),
            failedIndices = emptySet(),
            temporaryShareUris = emptyList(),
            isPublishing = false,
            message = null,
        )
    }
    try {
        val plan = gridLayoutCalculator.plan(
            width = image.width,
            height = image.height,
            spec = initialState.spec,
            mode = initialState.mode,
            transform = initialState.transform,
        )

        // Tile writing runs on the IO dispatcher, off the caller's thread.
        val result = withContext(Dispatchers.IO) { imageDecoder.saveImages(image, plan) }

        mutableState.update { it.copy(exportResult = result, isPublishing = true) }
        // Every file position is published, so the indices 0 until files.size serve as the tile
        // positions.
        val tileIndices = result.files.indices.toList()
        // Publishing runs to completion even if the caller is cancelled
        val publishResult = withContext(Dispatchers.IO + NonCancellable) {
            thumbnailCache.publishTo(result.files, tileIndices)
        }

        val set = publishResult.failedIndices
        // A partial save needs both some failures and some successes: with 3 of 5 tiles saved it
        // is true, and the message reports 3/5.
        mutableState.update { finaldata ->
            finaldata.copy(
                isWorking = false,
                exportResult = result,
                savedByIndex = publishResult.savedByIndex,
                failedIndices = set,
                hadPartialSave = set.isNotEmpty() && publishResult.savedByIndex.isNotEmpty(),
                usedDecodeFallback = result.usedDecodeFallback,
                isPublishing = false,
                showResult = true,
                message = when {
                    publishResult.savedByIndex.isEmpty() -> "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u76f8\u518c\u7a7a\u95f4\u540e\u91cd\u8bd5"
                    set.isNotEmpty() -> "\u5df2\u4fdd\u5b58 " + publishResult.savedByIndex.size + "/" + result.files.size + " \u5f20\uff0c\u53ef\u7ee7\u7eed\u91cd\u8bd5\u5931\u8d25\u9879"
                    else -> null
                },
            )
        }
        // With 2 failed and 3 saved the outcome is PARTIAL. With none failed it is EXPORTED, even
        // for zero files, because the empty check comes first.
        val outcome = when {
            set.isEmpty() -> ExportOutcome.EXPORTED
            publishResult.savedByIndex.isEmpty() -> ExportOutcome.FAILED
            else -> ExportOutcome.PARTIAL
        }
        recordProject(image, initialState, outcome)
    } catch (exception: CancellationException) {
        // Rethrown so that cancellation is not caught below and shown as a save error.
        throw exception
    } catch (exception: Exception) {
        mutableState.update {
            it.copy(
                isWorking = false,
                isPublishing = false,
                message = exception.message ?: "\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",
            )
        }
    }
}
