package app.quicktransfer.ui

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All guards are read once, before the wait. A state change during the two minutes does not stop
 * the reset. Only cancelling the calling coroutine does.
 */
internal suspend fun connectionRetryJob(
    connectionState: ConnectionState,
    viewModel: QuickTransferViewModel,
    state: State<QuickTransferUiState>
) {
    // Only apply retry logic for Activity-share (app-to-app) mode.
    if (!state.value.isAppShareMode) return
    // Only if we have a connection info to work with
    if (state.value.connectionInfo == null) return
    // Don't retry if invite expired
    if (state.value.isInviteExpired) return
    // Don't retry if we're already connected or transferring
    if (connectionState == ConnectionState.CONNECTED ||
        connectionState == ConnectionState.TRANSFERRING) return

    // Wait 2 minutes for reconnection, then reset transfer state
    delay(120_000)
    // Launched in viewModelScope, so once the delay has passed the reset no longer depends on the
    // caller's scope.
    @Suppress("UNCHECKED_CAST")
    viewModel.viewModelScope.launch(block = ResetTransferStateSuspend(viewModel, null) as suspend CoroutineScope.() -> Unit)
}
