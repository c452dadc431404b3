/*
 * Gates a click on the result screen: onAction runs only when the state reports the result as
 * saved, and otherwise showDialog is set to true instead.
 */
package app.valvono.screen

class GatedClickAction(
    private val onAction: () -> Unit,
    private val uiState: androidx.compose.runtime.State<DocumentScanResultUiState>,
    private val showDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // The state is read at click time, so the latest saved flag decides.
                if (uiState.value.isSaved) {
                    onAction()
                } else {
                    showDialog.value = true
                }
            }
            else -> {
                if (uiState.value.isSaved) {
                    onAction()
                } else {
                    showDialog.value = true
                }
            }
        }
    }
}
