package app.quicktransfer.ui

import androidx.lifecycle.viewModelScope
import app.quicktransfer.ClientConnected
import app.quicktransfer.ErrorEvent
import app.quicktransfer.TransferProgress
import app.transfer.ConnectionState
import app.transfer.TargetSelected
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Feeds one engine or control flow into the view model. kind 0: connection states; 1: transfer
 * progress; 2: engine events (a peer connected, an error); any other kind: control messages.
 */
class QuickTransferEventCollector(
    private val viewModel: QuickTransferViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = viewModel.uiState
        when (kind) {
            0 -> if (value is ConnectionState) {
                state.value = state.value.copy(connectionState = value)
            }
            1 -> if (value is TransferProgress) {
                val current = state.value
                // While a batch runs the stage is the progress itself.
                state.value = current.copy(
                    transferProgress = value,
                    stage = if (viewModel.transferEngine.state.value == ConnectionState.TRANSFERRING) value else current.stage
                )
            }
            2 -> when (value) {
                is ClientConnected -> onClientConnected(value)
                is ErrorEvent -> viewModel.showError(value.message)
            }
            else -> if (value != null) viewModel.onControlChannelState(value)
        }
    }

    /**
     * A receiver connected to this sender's TLS server: it becomes the connection, the sender
     * watches it for the receiver leaving and keeps it alive; in app-share mode the APK is sent.
     */
    private fun onClientConnected(event: ClientConnected) {
        val socket = event.socket
        viewModel.closeSocketQuietly()
        viewModel.connectionSocket = socket
        viewModel.sessionActive = true
        val current = viewModel.uiState.value
        viewModel.uiState.value = current.copy(
            connectedPeerName = current.selectedTarget?.deviceName ?: current.connectedPeerName,
            errorMessage = null,
            isReconnecting = false,
            // Connected to the chosen device: no longer connecting, files can be picked and sent.
            stage = current.selectedTarget?.let { TargetSelected(current.selectedFiles.size, it) } ?: current.stage
        )
        viewModel.notifyConnectionFeedback("SENDER")
        viewModel.receiveJob?.cancel()
        viewModel.receiveJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            quickTransferReceiveLoop(socket, viewModel)
        }
        viewModel.sendJob?.cancel()
        viewModel.sendJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            SocketHeartbeatCoroutine(viewModel, socket)
        }
        viewModel.startHeartbeat(socket)
        // App share has no send button: the prepared APK goes as soon as the receiver connects.
        if (viewModel.uiState.value.isAppShareMode && viewModel.uiState.value.selectedFiles.isNotEmpty()) viewModel.sendFiles()
    }
}
