/*
 * Replaces the state's transform with the given adjustments, clamping scale to 1 through 6 and
 * each offset to -1 through 1.
 */
package app.imagegrid.ui

import app.imagegrid.model.GridSettings
import app.imagegrid.ui.ImageGridUiState

internal class UpdateAdjustmentsAction(
    private val scale: Float,
    private val offsetX: Float,
    private val offsetY: Float,
) : (ImageGridUiState) -> ImageGridUiState {
    override fun invoke(state: ImageGridUiState): ImageGridUiState = state.copy(
        transform = GridSettings(
            scale = scale.coerceIn(
                1f,
                6f,
            ),
            offsetX = offsetX.coerceIn(
                -1f,
                1f,
            ),
            offsetY = offsetY.coerceIn(
                -1f,
                1f,
            ),
        ),
    )
}
