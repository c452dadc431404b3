/*
 * Builds the shareable grid images as a suspend extension on ImageGridViewModel. It first marks
 * the state busy, then reuses an existing export result or plans the grid and saves the tiles on
 * the IO dispatcher. It then stores the result with the cached share URIs for its tiles.
 * Cancellation is rethrown so the coroutine stops.
 */
package app.imagegrid.ui

import app.imagegrid.model.GridSelection
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 生成临时分享图片（已有导出结果时直接复用），失败时显示错误。 */
internal suspend fun ImageGridViewModel.generateTempImage(
    initialState: ImageGridUiState,
    selection: GridSelection
) {
    mutableState.update {
        it.copy(
            isWorking = true,
            isPublishing = false,
            message = null
        )
    }
    try {
        // Reuse is decided from the caller's initialState, not the live state, so only a result
        // present when that snapshot was taken is reused.
        val result = initialState.exportResult ?: run {
            val gridPlan = gridLayoutCalculator.plan(
                selection.width,
                selection.height,
                initialState.spec,
                initialState.mode,
                initialState.transform
            )
            withContext(Dispatchers.IO) {
                SaveImagesTask(imageDecoder, selection, gridPlan).run()
            }
        }
        mutableState.update {
            it.copy(
                isWorking = false,
                exportResult = result,
                temporaryShareUris = thumbnailCache.cacheUris(result.tiles),
                usedDecodeFallback = result.usedDecodeFallback
            )
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        mutableState.update {
            it.copy(
                isWorking = false,
                message = exception.message ?: "临时图片生成失败"
            )
        }
    }
}
