/*
 * Shows the account state's pending message in the snackbar, then resets the view model; with no
 * message it returns at once.
 */
package app.settings.ui

import account.ui.AccountUiState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.auth.ui.AccountViewModel

private suspend fun SnackbarMessageEffect(
    snackbarHostState: SnackbarHostState,
    viewModel: AccountViewModel,
    messageState: State<AccountUiState>
) {
    val message = messageState.value.message ?: return
    snackbarHostState.showSnackbar(message)
    // The reset happens only after showSnackbar returns.
    viewModel.reset()
}
