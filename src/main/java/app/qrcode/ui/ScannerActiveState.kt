package app.qrcode.ui

import androidx.compose.runtime.MutableState

/** Setter of the screen's remembered scanner-active flag, shared by the scan click handlers. */
fun setScannerActive(state: MutableState<Boolean>, active: Boolean) {
    state.value = active
}
