/*
 * Coordinates a LAN quick-transfer screen. It holds the screen state in one MutableStateFlow, and
 * almost every action updates it by copying the current QuickTransferUiState, so a read-then-write
 * within one call sees a consistent snapshot. The send side prepares a session with an id, builds
 * an offer for a chosen device, and repeats that offer until onControlChannelState matches an
 * answer to it, then sends the selection over the socket. The receive side waits for offers,
 * accepts one, checks the handshake and reads file-list batches, and receiveLoop verifies each
 * batch against the accepted offer. receiveFiles stores each batch and reads it back from Room.
 * Jobs, the connection socket and the cached selection files are shared across these paths and are
 * torn down by cancelTransfer or onCleared.
 */
package com.dalvovio.feature.quicktransfer.ui

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import com.dalvovio.feature.quicktransfer.service.TransferService
import java.io.File
import java.net.Socket
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ConfigDigest
import timber.log.Timber
import app.quicktransfer.store.TransferQuery
import app.quicktransfer.store.TransferRepository
import app.quicktransfer.AnalyticsTracker
import app.quicktransfer.ControlChannel
import app.quicktransfer.LanDiscovery
import app.quicktransfer.FileListCoroutine
import app.quicktransfer.HandshakeCoroutine
import app.quicktransfer.QrCodeUtil
import app.quicktransfer.QuickTransferManager
import app.quicktransfer.receiveFiles
import app.transfer.ConnectionInfo
import app.transfer.ConnectionState
import app.transfer.Connecting
import app.transfer.FileType
import app.transfer.OfferPurpose
import app.transfer.PairingState
import app.transfer.ReceiveComplete
import app.transfer.RecoverableError
import app.transfer.Searching
import app.transfer.TargetSelected
import app.transfer.TransferFile
import app.transfer.TransferOffer
import app.quicktransfer.TransferProgress
import app.quicktransfer.ui.ApkInstallCoroutine
import app.quicktransfer.ui.ClearOnCleanWork
import app.quicktransfer.ui.CollectHistoryFlow
import app.quicktransfer.ui.CollectPendingFlow
import app.quicktransfer.ui.acceptTransferCoroutine
import app.quicktransfer.ui.PickedFilesHandler
import app.quicktransfer.ui.QuickTransferCollectJob
import app.quicktransfer.ui.QuickTransferSendTask
import app.quicktransfer.ui.QuickTransferUiState
import app.quicktransfer.ui.ReceiverDisconnectAction
import app.quicktransfer.ui.sendFilesCoroutine
import app.quicktransfer.ui.runReceiverServer
import app.quicktransfer.ui.runSenderServer
import app.quicktransfer.ui.runSessionStart
import app.quicktransfer.ui.ShareStateCollector
import app.quicktransfer.ui.SocketIdleWatchdog
import app.quicktransfer.ui.SocketPingCoroutine
import app.quicktransfer.ui.StartTransferCoroutine
import app.quicktransfer.ui.TransferResultUi
import app.quicktransfer.ui.TransferStateCollector
import app.quicktransfer.ui.TransferStateCollector2
import app.quicktransfer.ui.ViewModelRefreshLambda

/**
 * The engine, discovery, control channel and repository are passed in, and this class only
 * orchestrates them; the socket I/O itself runs in their code and in the launched helper
 * coroutines.
 */
class QuickTransferViewModel(
    application: Application,
    @JvmField val transferEngine: QuickTransferManager,
    @JvmField val lanDiscovery: LanDiscovery,
    val controlChannel: ControlChannel,
    val repository: TransferRepository
) : AndroidViewModel(application) {

    /**
     * The live data socket. receiveLoop keeps reading only while this still equals the socket it
     * was started with, and receiveFiles keeps a connection open only under the same condition, so
     * clearing it ends both.
     */
    var connectionSocket: Socket? = null
    /**
     * Set by reconnect from the prepared session's sessionId.
     */
    var peerHost: String? = null
    /**
     * The prepared sender session. selectDevice cannot build an offer while it is null,
     * handleInitialAction treats non-null as a running sender session, and cancelTransfer clears
     * it.
     */
    var connectInfo = null as app.quicktransfer.SenderContext?
    @JvmField var receiveJob: Job? = null
    /**
     * sendJob and receiveJob are cancelled and joined by stopSendJob and stopReceiveJob, and
     * cancelled without joining by cancelTransfer and onCleared.
     */
    @JvmField var sendJob: Job? = null
    /**
     * Holds the idle watchdog that startHeartbeat launches; receiveFiles cancels it before each
     * batch so it cannot fire mid-transfer.
     */
    @JvmField var reconnectJob: Job? = null
    /**
     * startWatchdog keeps at most one of these active, and stopControlChannel cancels it.
     */
    var watchdogJob: Job? = null
    var scanJob: Job? = null
    /**
     * Holds the offer retry loop started by selectDevice; cancelRequest, cancel, startSending and
     * cancelTransfer cancel it so an offer stops being repeated.
     */
    var advertiseJob: Job? = null
    var listenJob: Job? = null
    var sessionActive = false
    /**
     * A fresh UUID made by reconnect in direct (non-QR) mode, later used as the offer nonce in
     * selectDevice; while it is null no offer can be sent.
     */
    var pendingSessionId: String? = null

    val _uiState = MutableStateFlow(QuickTransferUiState())
    /**
     * This is the same object as _uiState, not a read-only view, so writes through either name
     * change the one state.
     */
    @JvmField val uiState: MutableStateFlow<QuickTransferUiState> = _uiState

    /**
     * With 8 extra buffer slots, up to 8 events can be emitted without suspending even while a
     * collector is behind.
     */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /**
     * Room re-runs this query and emits a new list whenever transfer_sessions changes, newest
     * session first; Lazily starts it on the first subscriber and keeps it running in
     * viewModelScope, with emptyList until the first result.
     */
    val sessions = run {
        val dao = repository.dao
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transfer_sessions ORDER BY startTime DESC", 0)
        val tables = arrayOf("transfer_sessions")
        @Suppress("UNCHECKED_CAST")
        CoroutinesRoom.createFlow(dao.database, false, tables, TransferQuery(dao, query, 0)).map { it as List<app.transfer.ContentItem> }
    }.stateIn(viewModelScope, SharingStarted.Lazily, emptyList())

    /**
     * Each collector runs for the whole life of the ViewModel in viewModelScope and ends only when
     * the scope is cancelled on clear.
     */
    init {
        viewModelScope.launch(block = QuickTransferCollectJob(this))
        viewModelScope.launch { CollectHistoryFlow(this@QuickTransferViewModel).collect() }
        viewModelScope.launch { CollectPendingFlow(this@QuickTransferViewModel).collect() }
        viewModelScope.launch { TransferStateCollector(this@QuickTransferViewModel).collect() }
        viewModelScope.launch { ShareStateCollector(this@QuickTransferViewModel).collect() }
        viewModelScope.launch(block = TransferStateCollector2(this))
    }

    /**
     * First runs QuickTransferSendTask on the main thread and gives up if it reports false;
     * otherwise it prepares and broadcasts a new sender session.
     */
    suspend fun reconnect(peerId: String) {
        val reachable: Boolean = withContext(Dispatchers.Main) { QuickTransferSendTask(this@QuickTransferViewModel, peerId)() }
        if (!reachable) return
        // After the 1.2 s pause the role and autoReconnect flag are read again, because the user
        // may have left the sender role or turned auto-reconnect off while it waited.
        delay(1200L)
        if (_uiState.value.role != "SENDER" || !_uiState.value.autoReconnect) return
        try {
            // mkdirs is a no-op when the folder already exists, so repeated reconnects reuse the
            // same directory.
            val dir = File(getApplication<Application>().filesDir, "QuickTransfer")
            dir.mkdirs()
            val info = transferEngine.prepareSession(dir)
            connectInfo = info
            peerHost = info.sessionId
            // Without WiFi or a LAN address the session cannot be reached. Auto-reconnect is
            // turned off, an error is shown and the foreground service is stopped, so it does not
            // keep retrying.
            if (!info.isOnWifi || info.lanIp == null) {
                _uiState.value = _uiState.value.copy(
                    autoReconnect = false,
                    errorMessage = "\u0057\u0069\u0046\u0069 \u5df2\u65ad\u5f00\uff0c\u8bf7\u91cd\u65b0\u8fde\u63a5 WiFi \u540e\u91cd\u8bd5"
                )
                stopService()
                return
            }
            // Only direct mode starts the watchdog; QR mode skips it.
            val qrMode = _uiState.value.isQrMode
            if (!qrMode) {
                startWatchdog()
            }
            // QR pairing uses a fixed code; a direct session gets a fresh id
            val token: String? = if (qrMode) {
                // A null token is later sent as an empty string, both to startBroadcast and into
                // the QR ConnectionInfo.
                QrCodeUtil.currentToken()
            } else {
                UUID.randomUUID().toString().also { pendingSessionId = it }
            }
            // The returned list becomes discoveredDevices; the second argument is true only in
            // direct mode.
            val files = transferEngine.startBroadcast(info, !qrMode, token ?: "")
            val state = _uiState.value
            // In QR mode the Searching stage starts with no devices even though discoveredDevices
            // is still set to the returned list.
            val stage = if (qrMode) Searching(_uiState.value.selectedFiles.size, emptyList()) else Searching(_uiState.value.selectedFiles.size, files)
            _uiState.value = state.copy(
                connectionInfo = if (qrMode) {
                    // QR mode publishes the address, port, token, name and certificate fingerprint
                    // as ConnectionInfo; if the engine has no listen port yet, 18888 is used.
                    ConnectionInfo(
                        info.lanIp,
                        transferEngine.listenPort ?: 18888,
                        token ?: "",
                        transferEngine.deviceIdentity.displayName,
                        transferEngine.certificateFingerprint
                    )
                } else {
                    null
                },
                senderLanIp = info.lanIp,
                discoveredDevices = files,
                isReconnecting = false,
                errorMessage = null,
                statusMessage = null,
                selectedTarget = null,
                pendingOffer = null,
                stage = stage
            )
        } catch (e: Exception) {
            // Any exception from preparing or broadcasting turns auto-reconnect off, shows an
            // error and stops the service, the same end state as the no-WiFi branch.
            Timber.tag("QuickTransfer").e(e, "Auto reconnect failed")
            _uiState.value = _uiState.value.copy(
                autoReconnect = false,
                errorMessage = "\u81ea\u52a8\u91cd\u8fde\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5 WiFi \u540e\u91cd\u8bd5"
            )
            stopService()
        }
    }

    /**
     * Does nothing when no socket is open; otherwise SocketPingCoroutine runs on the IO dispatcher
     * against the current socket.
     */
    suspend fun pingSocket() {
        val socket = connectionSocket
        if (socket != null) {
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.IO, SocketPingCoroutine(socket, null) as suspend CoroutineScope.() -> Any?)
        }
    }

    /**
     * cancelAndJoin waits until the receive job has really finished before the socket's read
     * timeout is reset to 0 (no timeout). runCatching absorbs errors from a socket that closes
     * meanwhile.
     */
    suspend fun stopReceiveJob(socket: Socket) {
        Timber.tag("QuickTransfer").d("Stopping receive job: %s", receiveJob != null)
        receiveJob?.cancelAndJoin()
        receiveJob = null
        runCatching {
            if (!socket.isClosed) {
                socket.soTimeout = 0
            }
        }
        Timber.tag("QuickTransfer").d("Receive job stopped")
    }

    /**
     * Same order as stopReceiveJob: the send job is fully joined before pending output is flushed,
     * so the flush cannot interleave with a write still in progress.
     */
    suspend fun stopSendJob(socket: Socket) {
        Timber.tag("QuickTransfer").d("Stopping send job: %s", sendJob != null)
        sendJob?.cancelAndJoin()
        sendJob = null
        runCatching {
            if (!socket.isClosed) {
                socket.getOutputStream().flush()
            }
        }
        Timber.tag("QuickTransfer").d("Send job stopped")
    }

    /**
     * Runs the token handshake on the IO dispatcher and stops silently if it fails. It then reads
     * the first file list and receives that batch with keepConnection false, so the connection
     * closes after this one batch.
     */
    suspend fun handleIncomingConnection(socket: Socket, token: String) {
        Timber.tag("QuickTransfer").d("Handshake started")
        val accepted: Boolean = withContext(Dispatchers.IO) { HandshakeCoroutine(false, socket, transferEngine, token).run() }
        Timber.tag("QuickTransfer").d("Handshake result: %s", accepted)
        if (!accepted) return
        notifyConnectionFeedback("RECEIVER")
        Timber.tag("QuickTransfer").d("Reading file list")
        val files: List<TransferFile> = withContext(Dispatchers.IO) { FileListCoroutine(socket, transferEngine).run() }
        Timber.tag("QuickTransfer").d("File list received: %d", files.size)
        // An empty list means no batch arrived. The receiver tears down, unless the user already
        // cancelled, in which case the cancel path owns the cleanup.
        if (files.isEmpty()) {
            if (_uiState.value.role == "RECEIVER" && _uiState.value.connectionState != ConnectionState.CANCELLED) {
                handleReceiverDisconnect()
            }
            return
        }
        _uiState.value = _uiState.value.copy(errorMessage = null)
        receiveFiles(socket, files, false)
    }

    /**
     * Reads batches one after another while this device is the receiver, the socket is still the
     * current one and it is open; any of those changing ends the loop at the next check.
     */
    suspend fun receiveLoop(socket: Socket) {
        Timber.tag("QuickTransfer").d("Receive loop started")
        while (_uiState.value.role == "RECEIVER" && connectionSocket == socket && !socket.isClosed) {
            val files: List<TransferFile> = withContext(Dispatchers.IO) { FileListCoroutine(socket, transferEngine).run() }
            Timber.tag("QuickTransfer").d("File list received: %d", files.size)
            if (files.isEmpty()) {
                if (_uiState.value.role == "RECEIVER") {
                    handleReceiverDisconnect()
                }
                return
            }
            val offer = _uiState.value.acceptedOffer
            // Offers with purpose CONNECT_SESSION skip the manifest check. For others, all three
            // values must match: an offer announcing 3 files and 1,500 bytes fails against a list
            // of 3 files totalling 1,499 bytes, even before the digest is compared.
            if (offer != null && offer.purpose != OfferPurpose.CONNECT_SESSION) {
                // The incoming file list must match what the accepted offer announced
                val matches = files.size == offer.fileCount &&
                    files.sumOf { it.fileSize } == offer.totalBytes &&
                    ConfigDigest.computeDigest(files) == offer.manifestDigest
                // On a mismatch nothing is received. The socket is closed and cleared, the
                // accepted offer is dropped, the engine is marked FAILED and the receiver goes
                // back to waiting.
                if (!matches) {
                    Timber.tag("QuickTransfer").w("File list does not match the accepted offer")
                    runCatching { socket.close() }
                    connectionSocket = null
                    _uiState.value = _uiState.value.copy(
                        errorMessage = "\u6587\u4ef6\u6e05\u5355\u4e0e\u63a5\u6536\u8bf7\u6c42\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u53d1\u8d77",
                        acceptedOffer = null,
                        stage = RecoverableError("\u6587\u4ef6\u6e05\u5355\u4e0d\u4e00\u81f4")
                    )
                    transferEngine.updateState(ConnectionState.FAILED)
                    handleReceiverDisconnect()
                    return
                }
            }
            _uiState.value = _uiState.value.copy(errorMessage = null)
            receiveFiles(socket, files, true)
            // receiveFiles may have failed or closed the socket; stopping here keeps the loop from
            // reading on a dead connection.
            if (transferEngine.state.value == ConnectionState.FAILED || socket.isClosed) {
                return
            }
        }
    }

    fun startSession(target: String?) {
        viewModelScope.launch { runSessionStart(target) }
    }

    fun startTransfer() {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = StartTransferCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    fun sendFiles() {
        viewModelScope.launch { sendFilesCoroutine() }
    }

    /**
     * Starts TransferService as a foreground service; stopService is its counterpart.
     */
    fun startService() {
        val intent = Intent(getApplication(), TransferService::class.java)
        ContextCompat.startForegroundService(getApplication(), intent)
    }

    fun stopControlChannel() {
        val channel = controlChannel
        // The generation counter is incremented before the socket is taken, and the new value is
        // reported to analytics.
        val generation = channel.generation.incrementAndGet()
        // Taking and nulling the socket under the channel lock means concurrent callers cannot
        // both get it, so it is closed once.
        val socket = synchronized(channel.lock) {
            channel.socket.also { channel.socket = null }
        }
        if (socket != null) {
            runCatching { socket.close() }
        }
        AnalyticsTracker.track("control_stop", "generation" to generation)
        watchdogJob?.cancel()
        watchdogJob = null
    }

    fun stopService() {
        val intent = Intent(getApplication(), TransferService::class.java)
        getApplication<Application>().stopService(intent)
    }

    /**
     * Has no effect while an offer is pending or a transfer is in progress, so an error shown then
     * cannot be cleared from under them.
     */
    fun clearSessionError() {
        val state = _uiState.value
        if (state.pendingOffer == null && state.stage !is TransferProgress) {
            _uiState.value = state.copy(
                errorMessage = null,
                selectedTarget = null,
                stage = Searching(state.selectedFiles.size, state.discoveredDevices)
            )
            transferEngine.pendingTarget = null
        }
    }

    /**
     * Stops scanning and offer repetition, drops the target and pending offer, and returns to
     * Searching with the given message as the error.
     */
    fun cancel(message: String) {
        scanJob?.cancel()
        advertiseJob?.cancel()
        sessionActive = false
        transferEngine.pendingTarget = null
        val state = _uiState.value
        _uiState.value = state.copy(
            errorMessage = message,
            selectedTarget = null,
            pendingOffer = null,
            stage = Searching(state.selectedFiles.size, state.discoveredDevices)
        )
    }

    /**
     * Files without a localUri have no cached copy and are skipped.
     */
    fun removeSelectedFiles(files: List<TransferFile>) {
        for (file in files) {
            val path = file.localUri
            if (path != null) {
                deleteSelectedFile(path)
            }
        }
    }

    /**
     * The field is cleared before closing, so receiveLoop's "same socket" check fails even if
     * close throws; close errors are only logged at debug level.
     */
    fun closeSocketQuietly() {
        val socket = connectionSocket
        connectionSocket = null
        val error = runCatching { socket?.close() }.exceptionOrNull()
        if (error != null) {
            Timber.tag("QuickTransfer").d(error.message)
        }
    }

    fun deleteSelectedFile(path: String) {
        runCatching {
            // canonicalFile resolves ".." and links, so a path that climbs out of the selection
            // folder is compared by where it really points.
            val file = File(path.removePrefix("file://")).canonicalFile
            val selectedRoot = File(getApplication<Application>().filesDir, "QuickTransfer/selected").canonicalFile
            // Only files inside the selection folder are removed, then empty parent folders up to it
            if (file.path.startsWith(selectedRoot.path + File.separator) && file.delete()) {
                var parent = file.parentFile
                // Example: deleting selected/<id>/a.jpg then removes selected/<id> if it is empty
                // and stops at selected, which is never deleted; the return inside runCatching
                // leaves the whole function.
                while (parent != null && parent != selectedRoot) {
                    val children = parent.list()
                    // A null listing is not treated as non-empty, so deleting that folder is still
                    // attempted, and a failed delete ends the walk.
                    if (children != null && children.isNotEmpty()) {
                        return
                    }
                    val next = parent.parentFile
                    if (!parent.delete()) {
                        return
                    }
                    parent = next
                }
            }
        }
    }

    fun cleanUp() {
        viewModelScope.launch(block = ClearOnCleanWork(this))
    }

    fun clearTransferResult() {
        _uiState.value = _uiState.value.copy(result = null)
    }

    /**
     * A no-op while the previous watchdog is still active, so repeated calls from restartReceiver
     * or reconnect never run two at once.
     */
    fun startWatchdog() {
        if (watchdogJob?.isActive == true) return
        watchdogJob = viewModelScope.launch { ViewModelRefreshLambda(this@QuickTransferViewModel).invoke() }
    }

    fun acceptOffer(offer: TransferOffer) {
        // Only the offer currently shown is accepted; a stale or duplicate accept with another
        // request id, or one made after the offer was cleared, is ignored.
        if (_uiState.value.incomingOffer?.requestId != offer.requestId) return
        // The screen moves to Connecting before the accept coroutine starts, and the incoming
        // offer is cleared so a second accept on it is ignored.
        _uiState.value = _uiState.value.copy(
            offerNotice = null,
            incomingOffer = null,
            acceptedOffer = null,
            stage = Connecting(offer.sender.displayName)
        )
        viewModelScope.launch { acceptTransferCoroutine(this@QuickTransferViewModel, offer) }
    }

    /**
     * Jobs are cancelled before the socket is closed, then the cached selection files are deleted
     * and the engine, control channel and service are stopped.
     */
    override fun onCleared() {
        receiveJob?.cancel()
        sendJob?.cancel()
        reconnectJob?.cancel()
        scanJob?.cancel()
        advertiseJob?.cancel()
        listenJob?.cancel()
        closeSocketQuietly()
        removeSelectedFiles(_uiState.value.selectedFiles)
        transferEngine.stop(true)
        stopControlChannel()
        stopService()
        super.onCleared()
    }

    /**
     * Ends discovery and offer repetition, keeps the current stage when no target is chosen, and
     * bumps the feedback counter for the sender role.
     */
    fun startSending(source: String) {
        val state = _uiState.value
        val target = state.selectedTarget
        scanJob?.cancel()
        advertiseJob?.cancel()
        sessionActive = false
        val selected = state.selectedFiles
        _uiState.value = state.copy(
            errorMessage = null,
            pendingOffer = null,
            stage = if (target != null) TargetSelected(selected.size, target) else state.stage
        )
        notifyConnectionFeedback("SENDER")
        AnalyticsTracker.track(
            "sender_session_ready",
            "source" to source,
            "selectedCount" to selected.size,
            "hasTarget" to (target != null)
        )
    }

    fun installReceivedApk(context: Context) {
        // Only the first APK among the received files is installed; with none, an error is shown
        // instead.
        val apk = _uiState.value.receivedFiles.firstOrNull { it.fileType == FileType.APK }
        if (apk == null) {
            _uiState.value = _uiState.value.copy(
                errorMessage = "\u6ca1\u6709\u53ef\u5b89\u88c5\u7684\u5e94\u7528\u6587\u4ef6"
            )
            return
        }
        viewModelScope.launch(block = ApkInstallCoroutine(context, apk, this))
    }

    /**
     * The counter only ever grows, for example 4 becomes 5, so each call gives the UI a value it
     * has not seen before even when the role repeats.
     */
    fun notifyConnectionFeedback(role: String) {
        val state = _uiState.value
        val feedbackId = state.connectionFeedbackId + 1L
        _uiState.value = state.copy(connectionFeedbackId = feedbackId)
        AnalyticsTracker.track("connection_feedback_ready", "role" to role, "feedbackId" to feedbackId)
    }

    /**
     * Receives one batch into filesDir/QuickTransfer under a new session id, then reads that
     * session's stored rows back from Room to build the result.
     */
    suspend fun receiveFiles(socket: Socket, files: List<TransferFile>, keepConnection: Boolean) {
        val sessionId = UUID.randomUUID().toString()
        val dir = File(getApplication<Application>().filesDir, "QuickTransfer")
        Timber.tag("QuickTransfer").d("Receiving %d files (%d bytes)", files.size, files.sumOf { it.fileSize })
        _uiState.value = _uiState.value.copy(result = null)
        reconnectJob?.cancel()
        // Cancellation is rethrown so the calling job still cancels; any other failure is logged,
        // shown and recorded as FAILED.
        val outcome = runCatching {
            withContext(Dispatchers.IO) { transferEngine.receiveFiles(dir, sessionId, socket, files) }
        }
        outcome.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        if (outcome.exceptionOrNull() != null) {
            Timber.tag("QuickTransfer").e(outcome.exceptionOrNull(), "Receive failed")
            _uiState.value = _uiState.value.copy(
                errorMessage = "\u8fde\u63a5\u5df2\u65ad\u5f00\uff0c\u6b63\u5728\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5"
            )
            transferEngine.updateState(ConnectionState.FAILED)
        }
        // Anything other than a COMPLETED engine on an open socket ends here; only a receiver
        // whose engine is FAILED also triggers the disconnect handling.
        if (socket.isClosed || transferEngine.state.value != ConnectionState.COMPLETED) {
            if (_uiState.value.role == "RECEIVER" && transferEngine.state.value == ConnectionState.FAILED) {
                handleReceiverDisconnect()
            }
            return
        }
        // Metadata is taken from the incoming list and put back on the rows read from the
        // database, matched by fileId.
        val metadataById = files.associate { it.fileId to it.metadata }
        val ids = files.mapTo(HashSet()) { it.fileId }
        val dao = repository.dao
        // The one placeholder is bound to this batch's session id, so only rows written by this
        // batch are read.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM transfer_files WHERE sessionId = ?", 1)
        if (sessionId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, sessionId)
        }
        // The signal lets Room cancel the query if this coroutine is cancelled.
        val signal = createCancellationSignal()
        @Suppress("UNCHECKED_CAST")
        val stored = CoroutinesRoom.execute(dao.database, false, signal, TransferQuery(dao, query, 1)) as List<TransferFile>
        // Rows whose ids were not in the incoming list are dropped, so restored can be shorter
        // than files; e.g. 3 restored of 4 sent gives a result of 3 of 4.
        val restored = stored.filter { it.fileId in ids }.map { file ->
            file.metadata = metadataById[file.fileId]
            file
        }
        // The connection is kept only if the caller asked for it and nothing replaced the socket
        // during the transfer.
        if (keepConnection && connectionSocket == socket) {
            Timber.tag("QuickTransfer").d("Receive batch finished, keeping connection")
            val state = _uiState.value
            // Counts accumulate across batches: 5 received earlier plus a batch of 3 with 2 images
            // gives 8, and the image count rises by 2.
            val receivedCount = state.sessionReceivedCount + restored.size
            val receivedImageCount = state.sessionReceivedImageCount + restored.count { it.fileType == FileType.IMAGE }
            // A batch with no images keeps the previous latest image.
            val latestImage = restored.lastOrNull { it.fileType == FileType.IMAGE }
            _uiState.value = state.copy(
                receivedFiles = restored,
                sessionReceivedCount = receivedCount,
                sessionReceivedImageCount = receivedImageCount,
                latestReceivedImage = latestImage ?: state.latestReceivedImage,
                result = TransferResultUi(restored.size, files.size),
                stage = ReceiveComplete(restored.size, files.size)
            )
            // The engine returns to CONNECTED so the next batch can follow, and the idle watchdog
            // watches the kept socket.
            transferEngine.updateState(ConnectionState.CONNECTED)
            startHeartbeat(socket)
        } else {
            // For a single batch the socket is closed, the engine stopped and the connection info
            // and device list cleared, while the received files and result stay on screen.
            Timber.tag("QuickTransfer").d("Receive finished, closing connection")
            connectionSocket = null
            runCatching { socket.close() }
            transferEngine.stop(false)
            _uiState.value = _uiState.value.copy(
                connectionInfo = null,
                discoveredDevices = emptyList(),
                receivedFiles = restored,
                sessionReceivedCount = _uiState.value.sessionReceivedCount + restored.size,
                sessionReceivedImageCount = _uiState.value.sessionReceivedImageCount + restored.count { it.fileType == FileType.IMAGE },
                result = TransferResultUi(restored.size, files.size),
                acceptedOffer = null,
                stage = ReceiveComplete(restored.size, files.size)
            )
        }
    }

    fun showError(userMessage: String) {
        _uiState.value = _uiState.value.copy(errorMessage = userMessage)
    }

    /**
     * QR mode has no watchdog. Otherwise any earlier watchdog is replaced, so only one watches the
     * current socket.
     */
    fun startHeartbeat(socket: Socket) {
        if (_uiState.value.isQrMode) return
        reconnectJob?.cancel()
        reconnectJob = viewModelScope.launch { SocketIdleWatchdog(this@QuickTransferViewModel, socket) }
    }

    fun handleReceiverDisconnect() {
        viewModelScope.launch { with(ReceiverDisconnectAction(this@QuickTransferViewModel)) { invoke() } }
    }

    fun onFilesPicked(uris: List<Uri>) {
        viewModelScope.launch { PickedFilesHandler(this@QuickTransferViewModel, uris).handle() }
    }

    /** Keeps the discovered devices in the UI state; a searching stage shows the new list. */
    fun syncDiscoveredDevices(devices: List<app.transfer.DeviceInfo>) {
        // Stages other than Searching keep their own data and only discoveredDevices changes.
        val state = _uiState.value
        val stage = state.stage
        _uiState.value = state.copy(
            discoveredDevices = devices,
            stage = if (stage is Searching) Searching(stage.selectedCount, devices) else stage
        )
    }

    /**
     * Handles a control message. A receiver shows one incoming offer at a time and rejects others;
     * a sender matches an answer to its pending offer by request id and nonce.
     */
    fun onControlChannelState(message: Any) {
        val state = _uiState.value
        when (message) {
            is TransferOffer -> {
                // A new offer is rejected when this device is not receiving, already shows an
                // offer or is already connected; the rejection is sent asynchronously, and the
                // state stays as it was.
                if (state.role != "RECEIVER" || state.incomingOffer != null || connectionSocket != null) {
                    viewModelScope.launch {
                        controlChannel.sendOfferDecision(message.senderIp, message.requestId, message.nonce, app.transfer.OfferDecision.REJECTED)
                    }
                    return
                }
                _uiState.value = state.copy(incomingOffer = message, stage = app.transfer.IncomingOffer(message))
            }
            is app.transfer.TransferOfferResult -> {
                // The sender withdrew the offer this receiver is showing.
                val incoming = state.incomingOffer
                if (incoming != null && incoming.requestId == message.requestId && incoming.nonce == message.nonce) {
                    _uiState.value = state.copy(incomingOffer = null, stage = PairingState.Idle)
                    return
                }
                // Answers are matched on both request id and nonce; a late answer to an older or
                // cancelled offer is ignored.
                val offer = state.pendingOffer ?: return
                if (offer.requestId != message.requestId || offer.nonce != message.nonce) return
                val target = state.selectedTarget
                // When rejected or expired, the screen falls back to the chosen target if any,
                // otherwise to Searching.
                val fallback = if (target != null) TargetSelected(state.selectedFiles.size, target) else Searching(state.selectedFiles.size, state.discoveredDevices)
                _uiState.value = when (message.decision) {
                    // On acceptance the screen shows Connecting with the target's name, or the
                    // offer sender's display name if no target is set.
                    app.transfer.OfferDecision.ACCEPTED -> state.copy(pendingOffer = null, errorMessage = null, stage = Connecting(target?.deviceName ?: offer.sender.displayName))
                    app.transfer.OfferDecision.REJECTED -> state.copy(pendingOffer = null, errorMessage = "\u5bf9\u65b9\u5df2\u62d2\u7edd\u63a5\u6536", stage = fallback)
                    app.transfer.OfferDecision.EXPIRED -> state.copy(pendingOffer = null, errorMessage = "\u8bf7\u6c42\u5df2\u8fc7\u671f\uff0c\u8bf7\u91cd\u65b0\u53d1\u9001", stage = fallback)
                }
            }
        }
    }

    /**
     * One shared flow per history session id; entries are added by getSessionFiles and never
     * removed.
     */
    private val sessionFiles = HashMap<String, StateFlow<List<TransferFile>>>()

    /** Files stored for one history session, shared while anything collects them. */
    fun getSessionFiles(sessionId: String): StateFlow<List<TransferFile>> = sessionFiles.getOrPut(sessionId) {
        // WhileSubscribed(5_000) keeps the query alive for 5 s after the last collector leaves, so
        // a brief UI change does not restart it; the cached flow itself stays.
        repository.observeFiles(sessionId).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000L), emptyList())
    }

    /** Deletes the given history sessions and their file rows. */
    fun deleteSessions(sessionIds: Set<String>) {
        // The set is copied to a list before launching, so later changes to the caller's set do
        // not affect the deletion.
        val ids = sessionIds.toList()
        viewModelScope.launch { repository.processSessions(ids) }
    }

    /**
     * Puts this device back into waiting as a receiver: connection state cleared, discovery
     * announcing it as RECEIVER and the control channel listening for offers.
     */
    fun restartReceiver() {
        val state = _uiState.value
        _uiState.value = state.copy(
            role = "RECEIVER",
            isReconnecting = false,
            connectionInfo = null,
            incomingOffer = null,
            acceptedOffer = null,
            stage = PairingState.Idle
        )
        // The receiver server runs under this device's display name, and the watchdog is started
        // if not already active.
        viewModelScope.launch { runReceiverServer(transferEngine.deviceIdentity.displayName) }
        startWatchdog()
    }

    /** Restarts discovery for the current role. */
    fun refreshDevices() {
        // With no role set nothing is restarted.
        when (_uiState.value.role) {
            "RECEIVER" -> restartReceiver()
            "SENDER" -> viewModelScope.launch { runSenderServer() }
        }
    }

    /** Package shared in app-share mode, remembered so the invite can be prepared again. */
    private var appSharePackage: String? = null

    /**
     * Opens the send side: [action] names an installed app to share, null sends files. A sender
     * session already running in the same mode is kept.
     */
    fun handleInitialAction(action: String?) {
        val state = _uiState.value
        // For example, role SENDER with a prepared session and the same package does nothing,
        // while switching from an app (package) to files (null) starts a new session.
        if (state.role == "SENDER" && connectInfo != null && appSharePackage == action) return
        appSharePackage = action
        startSession(action)
    }

    /** App-share mode has no invite yet (or lost it): prepares the session for the shared app again. */
    fun prepareAppShare() {
        val pkg = appSharePackage ?: return
        // Does nothing while the engine is already broadcasting or when no app package was chosen.
        if (transferEngine.state.value == ConnectionState.LAN_BROADCASTING) return
        startSession(pkg)
    }

    /**
     * Offers a session to [device]: it becomes the target, its certificate is pinned, and the offer
     * is sent until answered. Files already selected are queued to go once it connects.
     */
    fun selectDevice(device: app.transfer.DeviceInfo) {
        val state = _uiState.value
        // Ignored while an offer is already pending or a connection is forming, so a second tap
        // cannot send a second offer.
        if (state.pendingOffer != null || state.stage is Connecting) return
        val connect = connectInfo
        val senderIp = connect?.lanIp
        val nonce = pendingSessionId
        // The target and its pinned fingerprint are set even when no offer can be sent, so a later
        // attempt goes to the same device.
        transferEngine.pendingTarget = device
        transferEngine.peerCertificateFingerprint = device.certificateFingerprint
        // Without a prepared session, its LAN address or the nonce, the device is shown as
        // selected with an error and no offer is sent.
        if (connect == null || senderIp == null || nonce == null) {
            _uiState.value = state.copy(
                selectedTarget = device,
                stage = TargetSelected(state.selectedFiles.size, device),
                errorMessage = "\u53d1\u9001\u4f1a\u8bdd\u672a\u51c6\u5907\u597d\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u5feb\u4f20"
            )
            return
        }
        val files = state.selectedFiles
        // The offer describes the selection: for two images and one APK, fileCount is 3 and
        // typeSummary reads like "IMAGE:2,APK:1". The port falls back to 18888 as in reconnect.
        val offer = TransferOffer(
            requestId = UUID.randomUUID().toString(),
            sessionId = connect.sessionId,
            sender = transferEngine.deviceIdentity,
            senderIp = senderIp,
            senderPort = transferEngine.listenPort ?: 18888,
            fileCount = files.size,
            totalBytes = files.sumOf { it.fileSize },
            typeSummary = files.groupingBy { it.fileType.name }.eachCount().entries.joinToString(",") { "${it.key}:${it.value}" },
            manifestDigest = ConfigDigest.computeDigest(files),
            nonce = nonce,
            certificateFingerprint = transferEngine.certificateFingerprint,
            receivedAtElapsedMs = android.os.SystemClock.elapsedRealtime(),
            purpose = OfferPurpose.CONNECT_SESSION,
        )
        // queuedSendRequest is set only when files are selected; sendQueued uses it to send them
        // once connected.
        _uiState.value = state.copy(
            selectedTarget = device,
            pendingOffer = offer,
            errorMessage = null,
            queuedSendRequest = if (files.isNotEmpty()) offer.requestId else null,
            stage = app.transfer.WaitingAcceptance(device, offer.requestId)
        )
        // Any earlier retry loop is cancelled first, so only the newest offer is repeated.
        advertiseJob?.cancel()
        advertiseJob = viewModelScope.launch { app.quicktransfer.ui.sendOfferRetryLoop(device, offer, this@QuickTransferViewModel) }
    }

    /** Forgets the chosen device and withdraws its offer; discovery continues. */
    fun clearSelectedDevice() {
        // cancelRequest runs first so it still sees the selected target and can tell it the offer
        // expired.
        cancelRequest()
        val state = _uiState.value
        transferEngine.pendingTarget = null
        _uiState.value = state.copy(selectedTarget = null, stage = Searching(state.selectedFiles.size, state.discoveredDevices))
    }

    /** "Change device" while not connected: same as dropping the selection. */
    fun disconnect() = clearSelectedDevice()

    /** Withdraws the pending offer, telling the target it expired. */
    fun cancelRequest() {
        advertiseJob?.cancel()
        val state = _uiState.value
        val offer = state.pendingOffer
        val target = state.selectedTarget
        // EXPIRED is sent only when there is both a pending offer and a target address, to the
        // target's control port; the local state is reset either way.
        if (offer != null && target?.ipAddress != null) {
            val ip = target.ipAddress
            viewModelScope.launch {
                controlChannel.sendOfferDecision(ip, offer.requestId, offer.nonce, app.transfer.OfferDecision.EXPIRED, target.controlPort)
            }
        }
        _uiState.value = state.copy(
            pendingOffer = null,
            queuedSendRequest = null,
            stage = if (target != null) TargetSelected(state.selectedFiles.size, target) else Searching(state.selectedFiles.size, state.discoveredDevices)
        )
    }

    /** Sends the selection over the live connection, or offers it to the chosen device first. */
    fun sendSelected() {
        // Checked in order: an open, connected socket sends at once; otherwise a chosen target
        // gets an offer; otherwise an error asks for a receiver.
        val state = _uiState.value
        val socket = connectionSocket
        when {
            socket != null && !socket.isClosed && state.connectionState == ConnectionState.CONNECTED -> sendFiles()
            state.selectedTarget != null -> selectDevice(state.selectedTarget)
            else -> _uiState.value = state.copy(errorMessage = "\u8bf7\u9009\u62e9\u63a5\u6536\u8bbe\u5907")
        }
    }

    /** Sends the queued selection now that the connection is up. */
    fun sendQueued() {
        // The request is cleared before sending, so a second call for the same connection does
        // nothing.
        if (_uiState.value.queuedSendRequest == null) return
        _uiState.value = _uiState.value.copy(queuedSendRequest = null)
        sendFiles()
    }

    /** Removes one selected file and its cached copy, unless an offer for the selection is pending. */
    fun removeFile(file: TransferFile) {
        val state = _uiState.value
        // Blocked while an offer is pending or connecting, because the offer already announced
        // this selection's count, size and digest.
        if (state.pendingOffer != null || state.stage is Connecting) return
        file.localUri?.let { deleteSelectedFile(it) }
        // Matching is by fileId, and the total size is recomputed from what remains.
        val remaining = state.selectedFiles.filter { it.fileId != file.fileId }
        _uiState.value = state.copy(selectedFiles = remaining, selectedFilesTotalSize = remaining.sumOf { it.fileSize })
    }

    /** Removes every selected file and its cached copy. */
    fun clearFiles() {
        val state = _uiState.value
        removeSelectedFiles(state.selectedFiles)
        _uiState.value = state.copy(selectedFiles = emptyList(), selectedFilesTotalSize = 0L, sizeWarning = null)
    }

    /** The result was shown: the notices of the finished batch are cleared. */
    fun onResultShown() {
        _uiState.value = _uiState.value.copy(statusMessage = null, sizeWarning = null)
    }

    /** Starts the current session again after an error. */
    fun retry() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
        startSession(appSharePackage)
    }

    /**
     * Leaves the send side: the peer is told the connection ends, the socket closed, engine,
     * discovery, control channel and service stopped, and the session forgotten.
     */
    fun cancelTransfer() {
        // Jobs are cancelled and the state is reset at once, while network teardown runs in a
        // coroutine: the ping goes out before the socket closes, then the engine, discovery,
        // control channel and service stop.
        scanJob?.cancel()
        advertiseJob?.cancel()
        sendJob?.cancel()
        receiveJob?.cancel()
        sessionActive = false
        viewModelScope.launch {
            pingSocket()
            closeSocketQuietly()
            transferEngine.stop(true)
            lanDiscovery.stop()
            stopControlChannel()
            stopService()
        }
        // These are cleared without waiting for the teardown coroutine, so a new session can be
        // prepared right away.
        connectInfo = null
        pendingSessionId = null
        _uiState.value = _uiState.value.copy(role = null, selectedTarget = null, pendingOffer = null, queuedSendRequest = null, connectionInfo = null)
    }

    /** Clears the transient error and status notices. */
    fun clearMessage() {
        _uiState.value = _uiState.value.copy(errorMessage = null, statusMessage = null)
    }

    /** The app-share invite has lapsed: it is marked expired and its peers, peer name and error cleared. */
    fun expireInvite() {
        _uiState.value = _uiState.value.copy(discoveredDevices = emptyList(), isInviteExpired = true, connectedPeerName = null, errorMessage = null)
    }

    /** Drops an offer that waited too long and tells its sender it expired. */
    fun onPeerRemoved(offer: TransferOffer) {
        val state = _uiState.value
        // Only the offer currently shown is cleared from the screen.
        if (state.incomingOffer?.requestId == offer.requestId) {
            _uiState.value = state.copy(incomingOffer = null, stage = PairingState.Idle, errorMessage = "\u8bf7\u6c42\u5df2\u8fc7\u671f")
        }
        // EXPIRED goes to the offer's sender even when that offer was not on screen.
        viewModelScope.launch {
            controlChannel.sendOfferDecision(offer.senderIp, offer.requestId, offer.nonce, app.transfer.OfferDecision.EXPIRED)
        }
    }

    /** Clears the last batch's result, progress and error so the next transfer starts clean. */
    fun resetTransfer() {
        val state = _uiState.value
        val target = state.selectedTarget
        _uiState.value = state.copy(
            result = null,
            transferProgress = TransferProgress(),
            errorMessage = null,
            statusMessage = null,
            stage = if (target != null) TargetSelected(state.selectedFiles.size, target) else Searching(state.selectedFiles.size, state.discoveredDevices)
        )
    }

    /**
     * Copies one picked file into filesDir/QuickTransfer/selected/<fileId>/ and describes it for
     * sending. Returns null when it cannot be read, is empty or over 4 GiB, or is already selected
     * (same name and size).
     */
    fun validateAndCacheFile(uri: Uri, index: Int, existing: List<TransferFile>): TransferFile? = runCatching {
        // Each pick is copied under its own random-id folder, so two files with the same name
        // never overwrite each other; any exception makes the result null.
        val application = getApplication<Application>()
        val resolver = application.contentResolver
        var displayName: String? = null
        resolver.query(uri, arrayOf(android.provider.OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) displayName = cursor.getString(0)
        }
        // The name comes from the display name, else the URI's last segment, else "file_" plus
        // index+1 (index 0 gives "file_1"). Folder parts are stripped, blank results get the
        // fallback, and names are cut to 255 characters.
        val fileName = (displayName ?: uri.lastPathSegment ?: "file_${index + 1}")
            .substringAfterLast('/')
            .ifBlank { "file_${index + 1}" }
            .take(255)
        // An unknown type becomes application/octet-stream, and types are cut to 128 characters.
        val mimeType = (resolver.getType(uri) ?: "application/octet-stream").take(128)
        val fileId = UUID.randomUUID().toString()
        val dir = File(application.filesDir, "QuickTransfer/selected/$fileId").apply { mkdirs() }
        val target = File(dir, fileName)
        // If the stream cannot be opened, null is returned before any copy is made.
        val input = resolver.openInputStream(uri) ?: return null
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        val length = target.length()
        // Sizes from 1 byte up to 4,294,967,296 bytes inclusive pass. An empty copy, an oversized
        // one, or one matching an existing file's name and size is deleted again.
        if (length !in 1L..4294967296L || existing.any { it.fileName == fileName && it.fileSize == length }) {
            deleteSelectedFile(target.absolutePath)
            return null
        }
        // Chunks are 512 KiB rounded up, for example 1,200,000 bytes gives (1,200,000 + 524,287) /
        // 524,288 = 3. The checksum is the repository's SHA-256 with a "sha256:" prefix.
        TransferFile(
            fileId, "", fileName, FileType.fromMime(mimeType, fileName), length, mimeType, target.absolutePath,
            "sha256:" + repository.computeSha256(target), 0L, ((length + 524287L) / 524288L).toInt(), 0, -1,
            app.transfer.TransferStatus.PENDING
        )
    }.getOrNull()

    companion object {

        /** Static entry used by the saved-state continuations: ends the sender's loop on [socket]. */
        @JvmStatic
        suspend fun finishSendLoop(viewModel: QuickTransferViewModel, socket: Socket) = viewModel.stopSendJob(socket)

        /** Static entry used by the saved-state continuations: ends the receiver's loop on [socket]. */
        @JvmStatic
        suspend fun finishReceiveLoop(viewModel: QuickTransferViewModel, socket: Socket) = viewModel.stopReceiveJob(socket)

        /** Static entry used by the saved-state continuations: reconnects the sender with [reason]. */
        @JvmStatic
        suspend fun reconnect(viewModel: QuickTransferViewModel, reason: String) = viewModel.reconnect(reason)

        /** Static entry used by the saved-state continuations: checks [pin] and takes the first batch. */
        @JvmStatic
        suspend fun receiveSession(viewModel: QuickTransferViewModel, socket: Socket, pin: String) = viewModel.handleIncomingConnection(socket, pin)

        /** Static entry used by the saved-state continuations: receives batches on [socket]. */
        @JvmStatic
        suspend fun monitorReceiver(viewModel: QuickTransferViewModel, socket: Socket) = viewModel.receiveLoop(socket)

        // Uses binary steps of 1024: 1,536 bytes shows "1 KB" (whole KB, rounded down), 1,572,864
        // shows "1.5 MB", and GB gets two decimals; format uses the default locale, so the decimal
        // mark can differ.
        @JvmStatic
        fun formatSize(bytes: Long): String {
            if (bytes < 1024L) {
                return "$bytes B"
            }
            if (bytes < 1048576L) {
                return "${bytes / 1024} KB"
            }
            if (bytes < 1073741824L) {
                return "%.1f".format(bytes.toDouble() / 1048576) + " MB"
            }
            return "%.2f".format(bytes.toDouble() / 1073741824) + " GB"
        }

        @JvmStatic
        fun openReceivedFile(context: Context, file: TransferFile) {
            val path = file.localUri
            // A missing or blank path shows a short message instead of opening anything.
            if (path == null || path.isBlank()) {
                Toast.makeText(context, "\u6587\u4ef6\u8def\u5f84\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show()
                return
            }
            val uri = if (path.startsWith("content://")) {
                Uri.parse(path)
            } else {
                val localFile = File(path)
                if (!localFile.exists()) {
                    Timber.tag("QuickTransfer").w("Received file not found")
                    Toast.makeText(context, "\u6587\u4ef6\u672a\u627e\u5230", Toast.LENGTH_SHORT).show()
                    return
                }
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", localFile)
            }
            val intent = Intent(Intent.ACTION_VIEW)
            val mimeType = file.mimeType
            intent.setDataAndType(uri, if (mimeType.isBlank()) "*/*" else mimeType)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                val type = file.fileType
                // Images and videos open directly; other types go through a chooser. If no app can
                // handle the intent, a short message is shown instead of crashing.
                if (type != FileType.IMAGE && type != FileType.VIDEO) {
                    context.startActivity(Intent.createChooser(intent, "\u6253\u5f00\u63a5\u6536\u6587\u4ef6"))
                    return
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    "\u6ca1\u6709\u53ef\u6253\u5f00\u8be5\u6587\u4ef6\u7684\u5e94\u7528",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Records the picker result's type and count as an analytics event.
        @JvmStatic
        fun logPickerResult(count: Int, type: String) {
            AnalyticsTracker.track("picker_result", "type" to type, "count" to count)
        }
    }
}
