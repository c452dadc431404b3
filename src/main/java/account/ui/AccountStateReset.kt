/*
 * Hides a dialog only when its work is idle, so the dialog stays open during an account delete or
 * a print job.
 */
package account.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.homework.ui.PrintUiState

fun AccountStateReset(uiState: State<AccountUiState>, showDialog: MutableState<Boolean>) {
    if (!uiState.value.isDeletingAccount) {
        showDialog.value = false
    }
}

fun PrintStateReset(printState: State<PrintUiState>, showDialog: MutableState<Boolean>) {
    if (!printState.value.isBusy) {
        showDialog.value = false
    }
}
