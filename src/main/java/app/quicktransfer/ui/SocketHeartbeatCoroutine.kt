/*
 * Writes a heartbeat to this socket every three seconds while the view model still reports it as
 * the connected sender link. If a write fails on that still-current link, it launches a reconnect
 * in the view model's scope. Cancellation is rethrown.
 */
package app.quicktransfer.ui

import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.DataOutputStream
import java.net.Socket

/** 心跳协程：发送端在连接有效期间每 3 秒发送一次心跳包 */
suspend fun CoroutineScope.SocketHeartbeatCoroutine(viewModel: QuickTransferViewModel, socket: Socket) {
    try {
        AppLogger.instance.tag("QuickTransfer")
        AppLogger.log()
        
        // 发送者定期发送心跳包
        while (isActive && 
               viewModel.uiState.value.role == "SENDER" && 
               viewModel.uiState.value.connectionState == ConnectionState.CONNECTED &&
               viewModel.connectionSocket == socket &&
               !socket.isClosed) {
            
            delay(3000)
            // This is checked again after the delay because the state or the socket may have
            // changed while the coroutine was suspended.
            if (viewModel.uiState.value.connectionState == ConnectionState.CONNECTED && 
                viewModel.connectionSocket == socket) {
                val out = DataOutputStream(socket.getOutputStream())
                // Each heartbeat is two big-endian ints, 0xFF and then 0, which is eight bytes in
                // all.
                out.writeInt(0xFF)
                out.writeInt(0)
                out.flush()
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so that cancelling this coroutine is not handled as a dropped link.
        throw e
    } catch (e: Exception) {
        AppLogger.instance.tag("QuickTransfer")
        AppLogger.logError()
        
        // 仍是当前有效连接时，在 ViewModel 作用域中启动后续处理
        if (viewModel.uiState.value.connectionState == ConnectionState.CONNECTED && 
            viewModel.connectionSocket == socket) {
            // Launched in viewModelScope rather than in this scope, so the reconnect is not a
            // child of this coroutine.
            viewModel.viewModelScope.launch {
                viewModel.reconnect("连接已断开，正在尝试重新连接")
            }
        }
    } finally {
        AppLogger.instance.tag("QuickTransfer")
        AppLogger.log()
    }
}
