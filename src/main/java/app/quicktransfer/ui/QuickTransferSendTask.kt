package app.quicktransfer.ui

import app.convert.PrintHelper
import app.logging.AppLogger
import app.quicktransfer.TransferProgress
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class QuickTransferSendTask(private val viewModel: QuickTransferViewModel, private val transferId: String) {
    suspend operator fun invoke(): Boolean {
        val current = viewModel._uiState.value
        // Resets only a sender that isn't already reconnecting, so a repeat call during reconnect
        // returns false and changes nothing.
        if (current.role == "SENDER" && !current.isReconnecting) {
            AppLogger.tag("QuickTransfer")
            PrintHelper.logError(transferId)
            // Сбрасываем сессию отправителя: отменяем jobs, закрываем сокет и переводим экран в режим переподключения.
            viewModel.receiveJob = null
            viewModel.sendJob?.cancel()
            viewModel.sendJob = null
            viewModel.closeSocket()
            viewModel.sessionActive = false
            viewModel.transferEngine.destroySession(true)
            // Copies the state as it is now, so fields not listed here stay as they were.
            viewModel._uiState.value = viewModel._uiState.value.copy(
                connectionInfo = null,
                discoveredDevices = emptyList(),
                transferProgress = TransferProgress(),
                receivedFileCount = 0,
                totalFileCount = 0,
                errorMessage = null,
                completionMessage = null,
                isReconnecting = true,
                reconnectError = null,
            )
            // True tells the caller the session was torn down and the screen is now reconnecting.
            return true
        }
        return false
    }
}
