/*
 * Handles logout dialog clicks: each function closes the dialog, then launches the logout in the
 * view model's scope unless isLoggingOut is already true.
 */
package account.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.launch

fun AccountActionClick(viewModel: AccountViewModel,
    showDialog: MutableState<Boolean>
) {
    showDialog.value = false
    if (!viewModel.uiState.value.isLoggingOut) {
        viewModel.viewModelScope.launch { viewModel.logout() }
    }
}

fun AccountLogoutAllClick(viewModel: AccountViewModel,
    showDialog: MutableState<Boolean>
) {
    showDialog.value = false
    // The guard keeps a repeated tap from starting a second logout.
    if (!viewModel.uiState.value.isLoggingOut) {
        viewModel.viewModelScope.launch { viewModel.logoutAllSessions() }
    }
}
