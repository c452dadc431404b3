/*
 * Shows any pending error message in a snackbar, then clears it from the view model's state.
 */
package app.garviro.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.flow.update

internal suspend fun errorSnackbarEffect(
    uiState: State<GarviRoState>,
    snackbarHostState: SnackbarHostState,
    viewModel: GarviRoViewModel
) {
    val msg = uiState.value.errorMessage
    if (msg != null) {
        snackbarHostState.showSnackbar(msg)
        // This runs only after the snackbar is dismissed, because showSnackbar suspends until
        // then.
        viewModel.uiState.update { it.copy(errorMessage = null) }
    }
}
