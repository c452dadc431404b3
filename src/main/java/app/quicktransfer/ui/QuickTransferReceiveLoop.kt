/*
 * Reads pairs of ints from the sender's socket while the view model still has the SENDER role, is
 * CONNECTED and holds this same socket. Each pair is a command and a value, and both are logged.
 * Command 10 asks the view model to reconnect and ends the loop. A short read timeout lets the
 * loop recheck these conditions often. Socket and other errors trigger a reconnect only if this
 * socket is still the connected one, and cancellation is rethrown. On exit the read timeout is
 * cleared if the socket is still open.
 */
package app.quicktransfer.ui

import logging.AppLogger
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.io.DataInputStream
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

internal suspend fun CoroutineScope.quickTransferReceiveLoop(
    socket: Socket,
    viewModel: QuickTransferViewModel
) {
    AppLogger.tag("QuickTransfer")
    AppLogger.logWarning()
    try {
        // The 250 ms timeout makes a blocking readInt throw SocketTimeoutException, so the while
        // condition, including coroutine cancellation, is re-evaluated at least that often.
        socket.soTimeout = 250
        val input = DataInputStream(socket.getInputStream())
        try {
            // All five conditions are checked again before each command. If the view model stores
            // a different socket, this loop ends quietly without asking for a reconnect.
            while (
                isActive &&
                viewModel.uiState.value.role == "SENDER" &&
                viewModel.uiState.value.connectionState == ConnectionState.CONNECTED &&
                viewModel.connectionSocket == socket &&
                !socket.isClosed
            ) {
                val command = try {
                    input.readInt()
                } catch (_: SocketTimeoutException) {
                    // A timeout while waiting for a command is not an error; it just restarts the
                    // loop so its conditions are checked again.
                    continue
                }

                // A value that cannot be read is logged as 0
                // A value that times out is waited for while the loop may still run.
                var read: Int? = null
                while (read == null) {
                    read = try {
                        input.readInt()
                    } catch (_: SocketTimeoutException) {
                        // Returning null keeps the inner loop waiting. Returning 0 ends the wait
                        // when the coroutine is cancelled or the socket is closed, and the command
                        // is then handled with value 0.
                        if (!isActive || socket.isClosed) 0 else null
                    } catch (_: Exception) {
                        0
                    }
                }
                val value: Int = read ?: 0

                AppLogger.tag("QuickTransfer")
                AppLogger.logWarning(command, value)

                // Command 10: the receiver closed the connection
                if (command == 10) {
                    viewModel.reconnect("接收方已断开连接，请重新连接后再发送")
                    break
                }
            }
        } catch (error: SocketException) {
            AppLogger.tag("QuickTransfer")
            AppLogger.logWarning(error.message)
            // The reconnect is skipped once the view model has left CONNECTED or switched to
            // another socket, so a stale loop cannot disturb a newer connection.
            if (viewModel.uiState.value.connectionState == ConnectionState.CONNECTED && viewModel.connectionSocket == socket) {
                viewModel.reconnect("接收方已断开连接，请重新连接后再发送")
            }
        } catch (error: CancellationException) {
            AppLogger.tag("QuickTransfer")
            AppLogger.logWarning()
            // This handler must come before the generic Exception handler, because
            // CancellationException is an Exception. Rethrowing lets the cancellation reach the
            // coroutine's parent.
            throw error
        } catch (error: Exception) {
            AppLogger.tag("QuickTransfer")
            AppLogger.logWarning(error.message)
            if (viewModel.uiState.value.connectionState == ConnectionState.CONNECTED && viewModel.connectionSocket == socket) {
                viewModel.reconnect("接收方已断开连接，请重新连接后再发送")
            }
        }
    } finally {
        // runCatching absorbs a failure if the socket closes in the meantime. A timeout of 0
        // restores reads that block with no time limit.
        runCatching { if (!socket.isClosed) socket.soTimeout = 0 }
        AppLogger.tag("QuickTransfer")
        AppLogger.logWarning()
    }
}
