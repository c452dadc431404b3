/*
 * Parses a scanned invite into ConnectionInfo, then puts the view model into receiver mode and
 * opens a TLS client to the encoded address. Every field is checked before any state changes, so
 * an invalid code only sets errorMessage and returns.
 */
package app.quicktransfer.ui

import logging.AppLogger
import app.quicktransfer.TransferProgress
import app.transfer.ConnectionInfo
import app.transfer.DeviceInfo
import app.util.Ipv4AddressValidator
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

private const val LOG_TAG = "QuickTransfer"

suspend fun QuickTransferConnectJob(viewModel: QuickTransferViewModel, payload: String) {
    AppLogger.printHelper.setAllLocalStates(LOG_TAG)
    AppLogger.logWarning(payload.length)
    val parts = payload.split("|")
    // Accepts only six "|"-separated fields starting with "A2", in the order the sender's invite
    // writes them: ip, port, pin, name, fingerprint. A "|" inside any field changes the count and
    // rejects the payload.
    val info = if (parts.size == 6 && parts[0] == "A2") {
        val ip = parts[1]
        // The port must parse as an integer in 1..65535, so "0" or "70000" becomes null and
        // rejects the whole payload.
        val port = parts[2].toIntOrNull()?.takeIf { it in 1..65535 }
        // The pin and the name must be non-blank and at most 16 bytes in UTF-8. Six CJK characters
        // take 18 bytes and fail, while 16 ASCII characters pass.
        val pin = parts[3].takeUnless(String::isBlank)?.takeIf { it.toByteArray().size <= 16 }
        val name = parts[4].takeUnless(String::isBlank)?.takeIf { it.toByteArray().size <= 16 }
        val fingerprint = parts[5].takeIf { it.matches(ConnectionInfo.keyPattern) }
        if (port != null && Ipv4AddressValidator.isValidAddress(ip) && name != null && fingerprint != null && pin != null) ConnectionInfo(ip, port, pin, name, fingerprint) else null
    } else null
    if (info == null) {
        AppLogger.printHelper.setAllLocalStates(LOG_TAG)
        AppLogger.logError()
        viewModel._uiState.value = viewModel._uiState.value.copy(errorMessage = "无效的二维码")
        return
    }
    // A single copy resets the state, clearing discovered devices, received files, progress,
    // result and error from any earlier session, and takes the peer name from the invite.
    viewModel._uiState.value = viewModel._uiState.value.copy(role = "RECEIVER", connectionInfo = info, discoveredDevices = emptyList(), isAppShareMode = true, receivedFiles = emptyList(), transferProgress = TransferProgress(), connectedPeerName = info.deviceName, result = null, errorMessage = null)
    viewModel.startService(); viewModel.lanDiscovery.stop()
    AppLogger.printHelper.setAllLocalStates(LOG_TAG); AppLogger.logWarning(info.port)
    viewModel._uiState.value = viewModel._uiState.value.copy(expectedPin = info.pin)
    val socket = viewModel.transferEngine.openTlsClient(DeviceInfo(info.ip, info.deviceName, null, info.ip, info.port, certificateFingerprint = info.certificateFingerprint))
    // When openTlsClient returns null the job simply ends. Otherwise the socket is stored on the
    // view model before it is handed to the receive path.
    if (socket != null) {
        AppLogger.printHelper.setAllLocalStates(LOG_TAG)
        AppLogger.logWarning()
        viewModel.connectionSocket = socket
        if (info.pin.isBlank()) {
            viewModel.notifyConnectionFeedback("RECEIVER")
            viewModel.receiveLoop(socket)
        } else viewModel.handleIncomingConnection(socket, info.pin)
    }
}
