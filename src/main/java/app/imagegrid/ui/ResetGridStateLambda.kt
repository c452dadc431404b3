/*
 * Resets only a state's grid transform to default GridSettings, keeping other fields.
 */
package app.imagegrid.ui

import app.imagegrid.model.GridSettings

internal object ResetGridStateLambda : (ImageGridUiState) -> ImageGridUiState {
    override fun invoke(state: ImageGridUiState): ImageGridUiState = state.copy(
        transform = GridSettings()
    )
}
