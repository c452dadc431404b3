/*
 * Adapts progress callbacks into running-state updates for one collage request.
 */
package app.garviro.ui

import app.collage.model.RunningState
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal class ReportProgressListener(
    private val viewModel: GarviRoViewModel,
    private val requestId: Long
) : (Int, String) -> Unit {
    /**
     * Each report replaces collageState only if requestId is still current, so callbacks from a
     * superseded request change nothing.
     */
    override fun invoke(progress: Int, message: String) {
        viewModel.updateIfCurrent(requestId) {
            it.copy(collageState = RunningState(progress, message))
        }
    }
}
