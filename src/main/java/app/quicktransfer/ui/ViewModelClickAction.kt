package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

// Kind 0 clears the pending action in the UI state before handling the id.
internal class ViewModelClickAction(
    private val viewModel: QuickTransferViewModel,
    private val id: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // pendingAction is cleared before handleAction runs, so any pendingAction that
            // handleAction sets is kept.
            0 -> {
                viewModel._uiState.value = viewModel._uiState.value.copy(queuedSendRequest = null)
                viewModel.handleInitialAction(id)
            }
            else -> viewModel.handleInitialAction(id)
        }
    }
}
