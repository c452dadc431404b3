package app.garviro.ui

import app.collage.model.CollageLayout
import app.collage.model.CollageResult
import app.collage.model.FailedState
import app.collage.model.GridSpacing
import app.collage.model.SuccessState

/**
 * State transform chosen by kind: 0 publishes a finished CollageResult, 1 turns a Throwable into a
 * failed export, 2 sets the grid spacing and 3 the grid layout.
 */
class GarviRoStateUpdate(
    private val value: Any?,
    private val kind: Int,
) : (GarviRoState) -> GarviRoState {
    override fun invoke(state: GarviRoState): GarviRoState = when (kind) {
        0 -> state.copy(collageState = SuccessState(value as CollageResult), replaced = false, hasError = false, isExporting = false)
        1 -> state.copy(
            collageState = FailedState((value as Throwable).message ?: "导出失败"),
            hasError = true,
            isExporting = false,
        )
        2 -> state.copy(editorConfig = state.editorConfig.copy(gridSpacing = value as GridSpacing))
        else -> state.copy(editorConfig = state.editorConfig.copy(layoutId = (value as CollageLayout).id))
    }
}
