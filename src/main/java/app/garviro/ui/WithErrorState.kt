/*
 * State transformer that returns a copy of the given state whose collage state is a RunningState,
 * using code as the percent and the stored message.
 */
package app.garviro.ui

import app.collage.model.RunningState

private class WithErrorState(
    private val code: Int,
    private val message: String,
) : (GarviRoState) -> GarviRoState {
    override fun invoke(state: GarviRoState): GarviRoState = state.copy(
        collageState = RunningState(
            percent = code,
            message = message,
        ),
    )
}
