/*
 * Shows the pending UI message in the snackbar, waits until it is dismissed, then clears the
 * message from the view model's mutable state.
 */
package app.imagegrid.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

class ShowSnackbarMessageEffect(
    private val state: State<ImageGridUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ImageGridViewModel
) {
    suspend fun invoke() {
        val message = state.value.message ?: return
        val mutable = viewModel.mutableState
        snackbarHostState.showSnackbar(message)
        // Compare-and-set retries with a fresh copy whenever the state changed in the meantime, so
        // only the message field is cleared and concurrent updates are kept.
        while (true) {
            val previous = mutable.value
            if (mutable.compareAndSet(previous, previous.copy(message = null))) break
        }
    }
}
