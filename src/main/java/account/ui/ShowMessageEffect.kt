/*
 * Shows the state's message in a snackbar, waits until it is dismissed, and then calls
 * viewModel.reset; returns at once if the message is null.
 */
package account.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.auth.ui.AccountViewModel

suspend fun ShowMessageEffect(
    uiState: State<AccountUiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: AccountViewModel
) {
    val message = uiState.value.message ?: return
    snackbarHostState.showSnackbar(message)
    viewModel.reset()
}
