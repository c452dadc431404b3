/*
 * Runs confirmed account actions: each function closes its dialog, resets its local state and
 * launches the view model call unless the matching busy flag is set.
 */
package account.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.launch

fun AccountFieldAction(viewModel: AccountViewModel,
    showDialog: MutableState<Boolean>,
    confirmText: MutableState<String>
) {
    showDialog.value = false
    // Clearing the text means a reopened delete dialog starts empty.
    confirmText.value = ""
    if (!viewModel.uiState.value.isDeletingAccount) {
        viewModel.viewModelScope.launch { viewModel.deleteAccount() }
    }
}

fun AccountSyncAction(viewModel: AccountViewModel,
    showDialog: MutableState<Boolean>,
    syncStarted: MutableState<Boolean>
) {
    showDialog.value = false
    syncStarted.value = true
    if (!viewModel.uiState.value.isLearningSyncing) {
        viewModel.viewModelScope.launch { viewModel.syncLearningData() }
    }
}
