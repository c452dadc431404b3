/*
 * Wraps the quick-transfer content-selection composable in an invokable object that holds its
 * state and callbacks. Both kind branches pass the same seven values in the same order, so the
 * output depends on neither kind nor flags.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.Composable

class RecomposeForwarder(
    val kind: Int,
    val uiState: QuickTransferUiState,
    val dialogState: (Int) -> Unit,
    val sendState: (app.transfer.TransferFile) -> Unit,
    val onStart: ActionState,
    val onStop: ActionState,
    val onCancel: ActionState,
    val onDismiss: () -> Unit,
    val flags: Int
) {
    @Composable
    operator fun invoke() {
        when (this.kind) {
            0 -> ContentSelectionContent(this.uiState, this.dialogState, this.sendState, this.onStart, this.onStop, this.onCancel, this.onDismiss)
            else -> ContentSelectionContent(this.uiState, this.dialogState, this.sendState, this.onStart, this.onStop, this.onCancel, this.onDismiss)
        }
    }
}
