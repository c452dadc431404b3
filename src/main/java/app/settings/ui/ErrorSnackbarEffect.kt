/*
 * Shows a pending error message once as a snackbar, then clears it from the view model's state.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import kotlinx.coroutines.flow.update

suspend fun ErrorSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    viewModel: CacheManagementViewModel,
    errorState: State<CacheUiState>,
) {
    val message = errorState.value.errorMessage ?: return
    // showSnackbar suspends until the snackbar is dismissed, so the message is cleared only
    // afterwards. A null message returns early and leaves the state untouched.
    snackbarHostState.showSnackbar(message)
    viewModel.uiState.update { it.copy(errorMessage = null) }
}
