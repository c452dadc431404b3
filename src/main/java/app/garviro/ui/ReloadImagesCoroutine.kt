/*
 * Renders an edit request on the renderer's own dispatcher. It forces CollageMode.Long when
 * exactly one image exists, and otherwise uses the mode from settings, always with the settings'
 * export quality.
 */
package app.garviro.ui

import app.collage.model.CollageMode
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.withContext

private suspend fun reloadImagesCoroutine(
    ui: GarviRoViewModel,
    request: EditRequest,
    current: GarviRoUiState,
): EditRenderResult {
    val renderer = ui.renderer
    val settings = current.settings
    val layoutMode =
        if (current.images.size == 1) CollageMode.Long else settings.mode
    return withContext(renderer.dispatcher) {
        renderer.render(request, layoutMode, settings.exportQuality)
    }
}
