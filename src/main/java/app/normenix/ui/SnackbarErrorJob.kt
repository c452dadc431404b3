/*
 * Shows the current UI error once in a snackbar, then sets error to null in the view model's
 * state. Because showSnackbar suspends until the snackbar is dismissed, the error is cleared only
 * afterwards. The method returns at once when error is null.
 */
package app.normenix.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.flow.update

class SnackbarErrorJob(
    private val errorState: State<NormeNixUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: NormeNixViewModel,
) {
    suspend fun run() {
        val stage = errorState.value
        val messageText = (stage.error ?: return)
        snackbarHostState.showSnackbar(messageText)
        val state = viewModel.uiState
        state.update { it.copy(error = null) }
    }
}
