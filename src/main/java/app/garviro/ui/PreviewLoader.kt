/*
 * Builds a collage render plan and an optional preview bitmap for one request, then publishes them
 * into the view model's uiState. Each load carries a requestId, and only a load whose id still
 * matches loadRequestId may write its result.
 */
package app.garviro.ui

import app.collage.model.CollageMode
import app.collage.render.CollageRenderer
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

class PreviewLoader(
    private val viewModel: GarviRoViewModel,
    private val request: GarviRoState,
    private val requestId: Long,
) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(loading = true) }
        val images = request.images
        val config = request.config
        runCatching {
            val renderResult = CollageRenderer.buildPlan(images, config)
            // No bitmap is drawn in Long mode or for a single image; for example, one image in any
            // mode gives a null preview.
            val bitmap = if (config.mode == CollageMode.Long || images.size == 1) {
                null
            } else {
                viewModel.sessions.runTracked {
                    CollageRenderer.drawPreview(renderResult, config.mode, config.backgroundArgb)
                }
            }
            renderResult to bitmap
        }.onSuccess { (renderResult, previewBitmap) ->
            // A newer request has started meanwhile; discard this result.
            if (requestId != viewModel.loadRequestId) {
                // The stale bitmap is recycled here because no state will hold it. The loading
                // flag is left for the newer request to clear.
                previewBitmap?.recycle()
                return@onSuccess
            }
            viewModel.uiState.update { state ->
                state.copy(renderPlan = renderResult, preview = previewBitmap, previewError = null, loading = false)
            }
        }.onFailure { throwable ->
            if (throwable is CancellationException) return@onFailure
            viewModel.uiState.update { it.copy(loading = false, previewError = throwable.message ?: "预览生成失败") }
        }
    }
}
