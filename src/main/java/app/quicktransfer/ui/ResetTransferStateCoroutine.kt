package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class ResetTransferStateCoroutine(
    private val viewModel: QuickTransferViewModel,
) {
    suspend fun run() {
        viewModel.receiveJob?.cancel()
        // sendJob is joined, not cancelled, so an in-flight send completes before the connection
        // and socket are closed below.
        viewModel.sendJob?.join()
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
