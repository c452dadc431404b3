/*
 * Handles loss of the connection on the receiving side. It tears down the socket, discovery and
 * transfer engine, then resets the view model's state to a reconnecting receiver. After a pause it
 * asks for a device refresh, unless that state has changed meanwhile.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import app.quicktransfer.TransferProgress
import app.transfer.PairingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.AppLogger

class ReceiverDisconnectAction(private val viewModel: QuickTransferViewModel) {

    /**
     * 接收端断开连接后的处理：
     *   1) 关闭连接 socket
     *   2) 停止局域网发现
     *   3) 重置传输引擎
     *   4) 清空 UI 上的接收状态并标记为重连中（角色保持 RECEIVER）
     *   5) 1.2 秒后若仍在重连，刷新设备
     */
    internal suspend fun CoroutineScope.invoke() {
        if (viewModel._uiState.value.role != "RECEIVER") return
        // The state reset below sets isReconnecting to true, so later calls return here until
        // other code clears the flag.
        if (viewModel._uiState.value.isReconnecting) return  // 幂等，防重复触发

        AppLogger.tag("QuickTransfer")
        AppLogger.logWarning()
        try {
            // Any failure while closing is ignored so that the rest of the teardown still runs.
            viewModel.connectionSocket?.close()
        } catch (e: Throwable) {}
        viewModel.connectionSocket = null

        // 停止局域网发现
        viewModel.lanDiscovery.stop()

        // 重置传输引擎，丢弃已接收内容
        viewModel.transferEngine.stop(true)

        viewModel._uiState.value = viewModel._uiState.value.copy(
            connectedPeerName = null,
            receivedFiles = emptyList(),
            transferProgress = TransferProgress(),
            discoveredDevices = emptyList(),
            connectionInfo = null,
            acceptedOffer = null,
            errorMessage = null,
            incomingOffer = null,
            isReconnecting = true,
            statusMessage = null,
            stage = PairingState.Idle,
            selectedTarget = null,
        )

        // 1.2 秒后若仍处于接收端重连状态，则刷新设备
        delay(1200)
        // The state is read again because it can change during the delay. If the role switches or
        // isReconnecting is cleared, no refresh runs, and cancelling the scope ends the delay
        // before this check.
        if (viewModel._uiState.value.role == "RECEIVER" && viewModel._uiState.value.isReconnecting) {
            viewModel.refreshDevices()
        }
    }
}
