/*
 * Cancels two optional jobs and waits for each to finish. Only then does it delete the given image
 * through the view model's sessions on the IO dispatcher.
 */
package app.garviro.ui

import app.collage.model.CollageImage
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

class SaveCollageCoroutine(
    private val first: Job?,
    private val second: Job?,
    private val viewModel: GarviRoViewModel,
    private val item: CollageImage,
) {
    suspend operator fun invoke() {
        // Stop pending work before persisting the item.
        first?.cancelAndJoin()
        // cancelAndJoin suspends until the job has completed, so neither job can still be running
        // when the delete begins.
        second?.cancelAndJoin()
        withContext(Dispatchers.IO) {
            viewModel.sessions.deleteImages(listOf(item))
        }
    }
}
