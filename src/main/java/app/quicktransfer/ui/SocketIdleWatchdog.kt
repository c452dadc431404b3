/*
 * Checks a socket once after two minutes. If it is still the view model's current open socket and
 * no transfer is running, it pings it and then tears it down by role.
 */
package app.quicktransfer.ui

import app.transfer.ConnectionState
import logging.AppLogger
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.delay
import java.net.Socket

// Drops a connection that stayed unused for two minutes outside of a transfer
internal suspend fun SocketIdleWatchdog(viewModel: QuickTransferViewModel, socket: Socket) {
    delay(2 * 60_000L)
    if (viewModel.connectionSocket != socket || socket.isClosed) return
    if (viewModel.uiState.value.connectionState == ConnectionState.TRANSFERRING) return
    AppLogger.warn("QuickTransfer")
    AppLogger.warning(viewModel.uiState.value.role)
    viewModel.pingSocket()
    // A sender closes and reconnects with a message. A receiver clears the view model's reference
    // before closing and restarts listening. Any other role gets only the ping.
    when (viewModel.uiState.value.role) {
        "SENDER" -> {
            runCatching { socket.close() }
            viewModel.reconnect("连接长时间未使用，已自动断开，请重新选择设备")
        }
        "RECEIVER" -> {
            viewModel.connectionSocket = null
            runCatching { socket.close() }
            viewModel.restartReceiver()
        }
    }
}
