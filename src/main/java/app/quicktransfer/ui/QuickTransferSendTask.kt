/*
 * Resets a sender's quick-transfer session in the shared view model, but only while the role is
 * "SENDER" and no reconnect is already under way. The reset sets isReconnecting to true, so any
 * later invocation returns false until something clears that flag. Callers learn from the Boolean
 * whether the reset happened.
 */
package app.quicktransfer.ui

import logging.AppLogger
import app.quicktransfer.TransferProgress
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class QuickTransferSendTask(private val viewModel: QuickTransferViewModel, private val transferId: String) {
    suspend operator fun invoke(): Boolean {
        // This snapshot is used only for the guard, and the update below copies from a fresh read.
        val current = viewModel._uiState.value
        if (current.role == "SENDER" && !current.isReconnecting) {
            AppLogger.tag("QuickTransfer")
            AppLogger.logError(transferId)
            // Сбрасываем сессию отправителя: отменяем jobs, закрываем сокет и переводим экран в режим переподключения.
            viewModel.receiveJob = null
            viewModel.sendJob?.cancel()
            viewModel.sendJob = null
            viewModel.closeSocketQuietly()
            viewModel.sessionActive = false
            viewModel.transferEngine.stop(true)
            viewModel._uiState.value = viewModel._uiState.value.copy(
                connectionInfo = null,
                discoveredDevices = emptyList(),
                transferProgress = TransferProgress(),
                sessionReceivedCount = 0,
                sessionSentCount = 0,
                errorMessage = null,
                result = null,
                isReconnecting = true,
                statusMessage = null,
            )
            // Returns true after a reset; when the guard fails, nothing in the view model is
            // touched and the result is false.
            return true
        }
        return false
    }
}
