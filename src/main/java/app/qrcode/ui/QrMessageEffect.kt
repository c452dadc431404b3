/*
 * Shows the pending UI-state message, if any, in a snackbar, then clears it from the view model's
 * state flow so it is not shown again.
 */
package app.qrcode.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.qrcode2.QrCodeUiState
import com.dalvovio.feature.qrcode.QrCodeViewModel
import kotlinx.coroutines.flow.update

class QrMessageEffect(
    private val messageState: State<QrCodeUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val model: QrCodeViewModel
) {
    suspend fun run() {
        val message = messageState.value.message
        if (message != null) {
            snackbarHostState.showSnackbar(message)
            val stateFlow = model.stateFlow
            // This runs only after showSnackbar returns, which suspends until the snackbar is
            // dismissed, so the message stays set while it is on screen.
            stateFlow.update { it.copy(message = null) }
        }
    }
}
