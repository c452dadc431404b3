package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class ResetTransferStateCoroutine(
    private val viewModel: QuickTransferViewModel,
) {
    suspend fun run() {
        viewModel.receiveJob?.cancel()
        // sendJob is cancelled, not joined; a send blocked on the socket ends when the socket
        // is closed below.
        viewModel.sendJob?.cancel()
        viewModel.sendJob = null
        viewModel.reconnectJob?.cancel()
        viewModel.reconnectJob = null
        viewModel.watchdogJob?.cancel()
        viewModel.scanJob?.cancel()
        viewModel.advertiseJob?.cancel()
        viewModel.pingSocket()
        viewModel.closeSocketQuietly()
        viewModel.removeSelectedFiles(viewModel.uiState.value.selectedFiles)
        viewModel.transferEngine.stop(true)
        viewModel.stopService()
    }
}
