package app.quicktransfer.ui

import android.app.Application
import android.os.Build
import app.transfer.ConnectionState
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts a sender session. A non-null appPath means app share mode, and the method returns early
 * when a session is already live.
 */
internal suspend fun QuickTransferViewModel.startSession(appPath: String?) {
    Analytics.track(
        "sender_start",
        "appShare" to (appPath != null),
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "sdk" to Build.VERSION.SDK_INT
    )
    CrashPrinter.tag("QuickTransfer").warning { "startSession: state=${uiState.value.state}"
    }
    val current = uiState.value.state
    // A new session may start only from IDLE, FAILED, CANCELLED or COMPLETED. Any other state
    // means one is running, so this call is ignored.
    if (current != ConnectionState.IDLE && current != ConnectionState.FAILED &&
        current != ConnectionState.CANCELLED && current != ConnectionState.COMPLETED
    ) {
        CrashPrinter.tag("QuickTransfer").warning { "Session already active ($current), skipping startSession"
        }
        return
    }
    // Wait for previous job to fully finish before releasing resources
    sendJob?.let { it.join() }
    sendJob = null
    reconnectJob?.cancel()
    reconnectJob = null
    withContext(Dispatchers.IO) { releaseResources() }
    closeSocket()
    // Clear the engine progress, the old session, the peer and the pending id so nothing from the
    // previous run carries over.
    transferEngine.stop(resetProgress = true)
    senderSession = null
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
        receivedFiles = TransferProgress(), completedFiles = emptyList(),
        sentCount = 0, receivedCount = 0, failedCount = 0, progressPercent = 0,
        transferResult = null, incomingRequest = null, pendingPeer = null, awaitingConfirmation = false,
        PhotoViewerScreenErrorMessage = null,
        speedText = null, etaText = null, currentFileName = null, savedDirectory = null,
        sendMode = if (appPath == null) SendMode.Files(0, emptyList()) else SendMode.App
    )
    // mkdirs returns false when the directory already exists. The result is ignored, so an
    // existing directory is reused.
    val dir = File(getApplication<Application>().filesDir, "QuickTransfer")
    dir.mkdirs()

    // Prepare the session in the QuickTransfer directory before exposing network addresses/ports.
    val session = transferEngine.prepareSession(dir)
    CrashPrinter.tag("QuickTransfer").warning { "Session ready: wifi=${session.isOnWifi}, hasAddress=${session.publicAddress != null}"
    }
    senderSession = session
    // peerHost holds the session id, not a network host.
    peerHost = session.sessionId
    if (appPath != null) {
        val prepared = withContext(Dispatchers.IO) { prepareApkInstall(session, appPath) }
        prepared.onSuccess { file ->
            uiState.value = uiState.value.copy(
                selectedFiles = listOf(file), selectedFilesTotalSize = file.size,
                isPreparingFiles = false, PhotoViewerScreenErrorMessage = null
            )
        }
        // If preparing the APK fails, clear the preparing flag, show the error and stop the
        // engine. Return before any address or QR is exposed.
        prepared.exceptionOrNull()?.let {
            uiState.value = uiState.value.copy(
                isPreparingFiles = false,
                PhotoViewerScreenErrorMessage = it.message ?: "应用文件准备失败，请重试"
            )
            transferEngine.stop(resetProgress = true)
            return
        }
    }

    // Sharing needs Wi-Fi and a LAN address
    if (session.isOnWifi && session.publicAddress != null) {
        CrashPrinter.tag("QuickTransfer").warning { "showing QR now" }
        val isAppTransfer = uiState.value.isAppShareMode
        if (!isAppTransfer) stopDiscovery()
        // App share uses a numeric code and no relay. File sharing uses a random UUID, also kept
        // as pendingSessionId, and goes through the relay.
        val pairingCode = if (isAppTransfer) generateNumericCode() else UUID.randomUUID().toString().also { pendingSessionId = it }
        val peerId = transferEngine.chunkTransferOpen(session, useRelay = !isAppTransfer, pairingCode = pairingCode)
        // Connection details for the QR code are only shown in app share mode
        val connectionInfo = if (uiState.value.isAppShareMode) {
            // Port 18888 is used when the engine has no server port. It matches the port broadcast
            // by runSenderServer.
            ConnectionInfo(
                session.publicAddress,
                transferEngine.serverPort ?: 18888,
                pairingCode ?: "",
                ChecksumUtil.localDeviceId(),
                transferEngine.identity.displayName.value
            )
        } else {
            null
        }
        uiState.value = uiState.value.copy(
            connectionInfo = connectionInfo, senderLanIp = session.publicAddress, discoveredDevices = peerId,
            isInviteExpired = false, statusMessage = null
        )
        // The transfer service starts only after the invite is published.
        startTransferService()
    } else {
        CrashPrinter.tag("QuickTransfer").error { "Not on Wi-Fi or no LAN address" }
        uiState.value = uiState.value.copy(
            PhotoViewerScreenErrorMessage = "快传需要两台设备连接同一 WiFi。请先连接 WiFi 后重试。"
        )
        // Stop the engine so the prepared session doesn't stay open without Wi-Fi.
        transferEngine.stop(resetProgress = true)
    }
}
