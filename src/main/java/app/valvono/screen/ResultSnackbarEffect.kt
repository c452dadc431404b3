/*
 * Shows the result screen's pending message as a snackbar, then sets it to null in the view model
 * state so a later call finds nothing to show.
 */
package app.valvono.screen

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.update

class ResultSnackbarEffect(
    private val uiState: androidx.compose.runtime.State<app.valvono.screen.DocumentScanResultUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: com.dalvovio.feature.valvono.ui.DocumentScanResultViewModel
) {

    suspend fun invoke() {
        // Returns early without touching the state when no message is pending.
        val message = (uiState.value.message) ?: return
        snackbarHostState.showSnackbar(message)
        viewModel.state.update { it.copy(message = null) }
    }
}
