/*
 * Connects to a sender as a TLS client and stores the socket and the sender's address, port, name
 * and fingerprint in the UI state. Only for the RECEIVER role does it go on: it stops LAN
 * discovery, checks any accepted offer with a handshake on its nonce, and hands the socket to
 * receiveLoop. A failed check closes the socket, records a recoverable error and restarts the
 * receiver.
 */
package app.quicktransfer.ui

import app.transfer.ConnectionInfo
import app.transfer.DeviceInfo
import app.quicktransfer.handshake
import app.transfer.RecoverableError
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 接收者连接方式：RECEIVER 主动 connectTls
 */
internal suspend fun QuickTransferViewModel.receiverConnect(sender: app.transfer.DeviceInfo) {
    // A null socket ends the call with the UI state untouched.
    val socket = transferEngine.openTlsClient(sender) ?: return
    connectionSocket = socket
    uiState.value = uiState.value.copy(
        connectionInfo = ConnectionInfo(
            ip = sender.ipAddress ?: "",
            port = sender.port,
            pin = "",
            deviceName = sender.deviceName,
            certificateFingerprint = sender.certificateFingerprint ?: ""
        ),
        connectedPeerName = sender.deviceName,
        isReconnecting = false,
        errorMessage = null
    )
    // For other roles the socket and connection info stay set, but nothing more happens here.
    if (uiState.value.role != "RECEIVER") return

    lanDiscovery.stop()

    val offer = uiState.value.acceptedOffer
    // With no accepted offer the handshake is skipped and the connection goes straight on to
    // feedback and receiving.
    if (offer != null) {
        val ok = withContext(Dispatchers.IO) {
            transferEngine.handshake(false, socket, offer.nonce)
        }
        if (!ok) {
            // Close failures are ignored so cleanup always reaches clearing the socket and
            // restarting.
            try {
                socket.close()
            } catch (_: Throwable) {
            }
            connectionSocket = null
            uiState.value = uiState.value.copy(
                errorMessage = "连接校验失败，请重新发起传输",
                stage = RecoverableError("连接校验失败")
            )
            restartReceiver()
            return
        }
    }

    notifyConnectionFeedback("RECEIVER")

    receiveLoop(socket)
}
