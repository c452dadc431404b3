package app.deeplink.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel
import kotlinx.coroutines.flow.update

/**
 * showSnackbar suspends until the snackbar is dismissed, so the message is cleared only after the
 * user has seen it.
 */
suspend fun ShowSnackbarEffect(uiState: State<DeepLinkTesterUiState>, snackbarHost: SnackbarHostState, viewModel: DeepLinkTesterViewModel) {
    val message = uiState.value.message
    if (message != null) {
        snackbarHost.showSnackbar(message)
        // The message has been shown, so it is cleared from the state
        viewModel.mutableUiState.update { it.copy(message = null) }
    }
}
