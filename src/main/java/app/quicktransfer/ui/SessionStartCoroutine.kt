/*
 * Starts a sender session, either for file sharing through discovery or, when appPath is given,
 * for single-APK sharing through a QR invite. If the state is neither idle nor terminal it returns
 * at once. Otherwise it waits for the running send job, tears down the jobs, socket and engine,
 * and resets uiState for a fresh SENDER search. It then prepares a session under
 * filesDir/QuickTransfer and copies the APK if asked. It broadcasts only on Wi-Fi with a LAN
 * address.
 */
package app.quicktransfer.ui

import android.app.Application
import android.os.Build
import app.quicktransfer.Analytics
import app.transfer.ChecksumUtil
import app.quicktransfer.TransferProgress
import app.transfer.ConnectionInfo
import app.transfer.ConnectionState
import app.transfer.Searching
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun QuickTransferViewModel.runSessionStart(appPath: String?) {
    Analytics.track(
        "sender_start",
        "appShare" to (appPath != null),
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "sdk" to Build.VERSION.SDK_INT
    )
    CrashPrinter.tag("QuickTransfer").warning { "startSession: state=${uiState.value.connectionState}"
    }
    val current = uiState.value.connectionState
    // Only IDLE, FAILED, CANCELLED and COMPLETED allow a restart; any other state, such as
    // CONNECTED, leaves everything unchanged.
    if (current != ConnectionState.IDLE && current != ConnectionState.FAILED &&
        current != ConnectionState.CANCELLED && current != ConnectionState.COMPLETED
    ) {
        CrashPrinter.tag("QuickTransfer").warning { "Session already active ($current), skipping startSession"
        }
        return
    }
    // Wait for previous job to fully finish before releasing resources
    sendJob?.let { it.join() }
    // The job is cleared only after join has returned, so no finished job stays referenced.
    sendJob = null
    reconnectJob?.cancel()
    reconnectJob = null
    // This runs before the uiState copy below empties selectedFiles, so it still receives the
    // previous selection.
    withContext(Dispatchers.IO) { removeSelectedFiles(uiState.value.selectedFiles) }
    closeSocketQuietly()
    transferEngine.stop(true)
    connectInfo = null
    peerHost = null
    sessionActive = false
    pendingSessionId = null
    scanJob?.cancel()
    advertiseJob?.cancel()

    // Set sender mode and clear stale data
    uiState.value = uiState.value.copy(
        role = "SENDER", connectionInfo = null, discoveredDevices = emptyList(),
        selectedFiles = emptyList(), selectedFilesTotalSize = 0L,
        isPreparingFiles = appPath != null, isAppShareMode = appPath != null, isInviteExpired = false,
        transferProgress = TransferProgress(), receivedFiles = emptyList(),
        sessionSentCount = 0, sessionReceivedCount = 0, sessionSentImageCount = 0, sessionReceivedImageCount = 0,
        result = null, incomingOffer = null, selectedTarget = null, pendingOffer = null,
        errorMessage = null,
        statusMessage = null, acceptedOffer = null, connectedPeerName = null, latestReceivedImage = null,
        stage = Searching(0, emptyList())
    )
    val dir = File(getApplication<Application>().filesDir, "QuickTransfer")
    dir.mkdirs()

    // Prepare the session in the QuickTransfer directory before exposing network addresses/ports.
    val session = transferEngine.prepareSession(dir)
    CrashPrinter.tag("QuickTransfer").warning { "Session ready: wifi=${session.isOnWifi}, hasAddress=${session.lanIp != null}"
    }
    // These stay set even if APK preparation or the Wi-Fi check below fails.
    connectInfo = session
    peerHost = session.sessionId
    if (appPath != null) {
        val prepared = withContext(Dispatchers.IO) { shareApk(session, appPath) }
        // On success the prepared file becomes the only selection, and its size becomes the total.
        prepared.onSuccess { file ->
            uiState.value = uiState.value.copy(
                selectedFiles = listOf(file), selectedFilesTotalSize = file.fileSize,
                isPreparingFiles = false, errorMessage = null
            )
        }
        // On failure it clears the preparing flag, shows the message or a fallback, stops the
        // engine and returns without broadcasting.
        prepared.exceptionOrNull()?.let {
            uiState.value = uiState.value.copy(
                isPreparingFiles = false,
                errorMessage = it.message ?: "应用文件准备失败，请重试"
            )
            transferEngine.stop(true)
            return
        }
    }

    // Sharing needs Wi-Fi and a LAN address
    if (session.isOnWifi && session.lanIp != null) {
        CrashPrinter.tag("QuickTransfer").warning { "showing QR now" }
        val isAppTransfer = uiState.value.isAppShareMode
        // File sharing stops LAN discovery here, while app share leaves it running.
        if (!isAppTransfer) lanDiscovery.stop()
        // A direct session hears the receiver's answer to its offer on the control channel.
        if (!isAppTransfer) startWatchdog()
        // App share uses a short random code that fits the QR invite, and no discovery. File
        // sharing uses a random UUID, also kept as pendingSessionId, and goes through discovery.
        val pairingCode = if (isAppTransfer) ChecksumUtil.randomAlphanumeric() else UUID.randomUUID().toString().also { pendingSessionId = it }
        // The second argument is true only for file sharing, and the returned value is stored as
        // discoveredDevices.
        val peerId = transferEngine.startBroadcast(session, !isAppTransfer, pairingCode)
        // Connection details for the QR code are only shown in app share mode
        val connectionInfo = if (uiState.value.isAppShareMode) {
            // The port falls back to 18888 when the engine reports no listen port.
            ConnectionInfo(
                session.lanIp,
                transferEngine.listenPort ?: 18888,
                pairingCode,
                transferEngine.deviceIdentity.displayName,
                transferEngine.certificateFingerprint
            )
        } else {
            null
        }
        uiState.value = uiState.value.copy(
            connectionInfo = connectionInfo, senderLanIp = session.lanIp, discoveredDevices = peerId,
            isInviteExpired = false, statusMessage = null
        )
        // The service is started only on this Wi-Fi path.
        startService()
    } else {
        CrashPrinter.tag("QuickTransfer").error { "Not on Wi-Fi or no LAN address" }
        // Without Wi-Fi or a LAN address nothing is broadcast; the error is shown and the prepared
        // session is stopped.
        uiState.value = uiState.value.copy(
            errorMessage = "快传需要两台设备连接同一 WiFi。请先连接 WiFi 后重试。"
        )
        transferEngine.stop(true)
    }
}
