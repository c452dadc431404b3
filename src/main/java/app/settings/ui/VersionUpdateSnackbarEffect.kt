/*
 * Returns a suspending block that shows the current update message in a snackbar and then clears
 * it.
 */
package app.settings.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import com.dalvovio.feature.settings.update.model.VersionUpdateUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Shows the pending version-update message once, then clears it from the view model's state.
 */
internal fun versionUpdateSnackbarEffect(
    snackbarHostState: SnackbarHostState,
    viewModel: VersionUpdateViewModel,
    uiState: State<VersionUpdateUiState>
): suspend CoroutineScope.() -> Unit = {
    val message = uiState.value.message
    if (message != null) {
        // showSnackbar suspends until the snackbar is dismissed, so the clear below runs only
        // afterwards; if the coroutine is cancelled first, it never runs and the message stays
        // set.
        snackbarHostState.showSnackbar(message)
        viewModel.uiState.update { it.copy(message = null) }
    }
}
