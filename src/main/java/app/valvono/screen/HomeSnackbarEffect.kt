/*
 * Shows the home screen's pending message once as a snackbar, then clears it in the view model's
 * state.
 */
package app.valvono.screen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

class HomeSnackbarEffect(
    private val uiState: State<HomeUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
) {

    suspend fun invoke() {
        val message = (uiState.value.message) ?: return
        snackbarHostState.showSnackbar(message)
        // showSnackbar suspends until the snackbar is dismissed, so the message is cleared only
        // afterwards and is not shown again.
        viewModel.state.update { it.copy(message = null) }
    }
}
