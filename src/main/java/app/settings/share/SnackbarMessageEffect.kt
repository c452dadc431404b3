/*
 * Shows the pending state message once in a snackbar and then sets it to null in the view model,
 * so the same message is not shown again.
 */
package app.settings.share

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.settings.share.ShareAppViewModel
import kotlinx.coroutines.flow.update

class SnackbarMessageEffect(
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ShareAppViewModel,
    private val uiState: State<ShareAppUiState>,
) {
    suspend fun run() {
        // If there is no message, it returns without showing or clearing anything.
        val message = uiState.value.message ?: return
        snackbarHostState.showSnackbar(message)
        // Clear the message once the snackbar has been dismissed.
        viewModel.mutableUiState.update { it.copy(message = null) }
    }
}
