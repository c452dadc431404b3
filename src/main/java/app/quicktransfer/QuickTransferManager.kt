/*
 * Runs one LAN transfer session. It keeps the connection phase in a StateFlow, batch progress in a
 * second StateFlow, and UI events in a SharedFlow. Call prepareSession first to get the local
 * address. startBroadcast then starts the TLS server, launches the session coroutines and returns
 * the devices discovered so far, and openTlsClient dials a chosen device after checking its
 * certificate fingerprint. Once data has arrived, finalizeFiles verifies each file, renames it and
 * copies it into the shared media collections. stop tears the server and discovery down, and every
 * phase change goes through updateState.
 */
package app.quicktransfer

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import logging.AppLogger
import app.quicktransfer.store.TransferRepository
import app.transfer.ConnectionState
import app.transfer.DeviceInfo
import app.transfer.FileType
import app.transfer.TransferFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.Socket
import java.net.SocketException
import java.util.UUID

/**
 * Uses the given collaborators as they are; stop() halts socketServer and lanDiscovery but creates
 * or closes nothing else.
 */
class QuickTransferManager(
    internal val appContext: Context,
    internal val lanDiscovery: LanDiscovery,
    internal val socketServer: TlsServerState,
    private val socketClient: TlsIdentityHolder,
    internal val chunkTransfer: PeerStore,
    internal val repository: TransferRepository,
    val tlsIdentity: TlsIdentityManager
) {
    /**
     * SupervisorJob means a failure in one launched coroutine (receiver, sender or connect) does
     * not cancel the others in this scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * The state starts as IDLE; only updateState writes it, so equal consecutive states are never
     * logged twice.
     */
    private val mutableState = MutableStateFlow(ConnectionState.IDLE)
    val state: StateFlow<ConnectionState> = mutableState.asStateFlow()
    internal val mutableEndpoint = MutableStateFlow(TransferProgress())
    val endpoint: StateFlow<TransferProgress> = mutableEndpoint.asStateFlow()
    /**
     * Has no replay, so a collector sees only events emitted after it subscribes. emit suspends
     * only once 16 events are buffered ahead of a slow collector.
     */
    internal val mutableEvents = MutableSharedFlow<QuickTransferEvent>(extraBufferCapacity = 16)
    val events: SharedFlow<QuickTransferEvent> = mutableEvents.asSharedFlow()

    /** Progress snapshots of the running batch, as collected for the UI (same flow as [endpoint]). */
    val historyFlow: StateFlow<TransferProgress> get() = endpoint

    /** Pending engine events for the UI (same flow as [events]). */
    val pendingFlow: SharedFlow<QuickTransferEvent> get() = events

    /** Fingerprint the connecting peer's certificate must have when pinning is on. */
    @Volatile
    var peerCertificateFingerprint: String? = null

    /** Port of the TLS server while it listens. */
    @Volatile
    var listenPort: Int? = null
        /**
         * Only this class sets it: startBroadcast stores the server port, and stop sets it back to
         * null.
         */
        private set

    /** The peer chosen for the current session, if any. */
    @Volatile
    var pendingTarget: DeviceInfo? = null

    /** Name, maker and model this device shows to peers. */
    val deviceIdentity: app.transfer.PeerIdentity get() = lanDiscovery.localIdentity()

    /** Fingerprint of this device's TLS certificate, shown in QR invites for pinning. */
    val certificateFingerprint: String get() = tlsIdentity.fingerprint

    /**
     * Passing clearAddress = false leaves the current state alone, so a FAILED state set earlier
     * stays visible after teardown.
     */
    fun stop(clearAddress: Boolean = true) {
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug()
        socketServer.stop()
        peerCertificateFingerprint = null
        listenPort = null
        lanDiscovery.stop()
        if (clearAddress) {
            updateState(ConnectionState.IDLE)
        }
    }

    /**
     * Returns after about 500 ms with whatever discovery holds at that moment, which may be an
     * empty list. The launched coroutines keep running in scope afterwards.
     */
    suspend fun startBroadcast(
        context: SenderContext,
        isSender: Boolean,
        transferCode: String
    ): List<DeviceInfo> {
        // Sets the state to FAILED before throwing, so observers of state see the failure even if
        // the caller swallows the exception.
        if (context.lanIp == null) {
            AppLogger.logger.setAllLocalStates("QuickTransfer")
            AppLogger.logWarn()
            updateState(ConnectionState.FAILED)
            throw IllegalStateException("未连接到局域网")
        }
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug()
        updateState(ConnectionState.LAN_BROADCASTING)
        // The port from listen is the one handed to the receiver and sender coroutines below.
        val port = socketServer.listen()
        listenPort = port
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug(port)

        // The receiver and sender loops are launched only when isSender is true; connectToPeer is
        // launched in both roles.
        if (isSender) {
            scope.launch { runReceiver(port) }
            scope.launch { runSender(port, context) }
        }
        scope.launch { connectToPeer(isSender, transferCode) }
        delay(500L)
        return lanDiscovery.discoveryState.value
    }

    /**
     * Returns null in two cases, and each emits an ErrorEvent. An invalid endpoint leaves the
     * state unchanged. A failed connection sets the state to FAILED; success goes from CONNECTING
     * to CONNECTED.
     */
    suspend fun openTlsClient(device: DeviceInfo): Socket? {
        val host = device.ipAddress
        val fingerprint = device.certificateFingerprint
        // The device needs both an IP address and a fingerprint that QrCodeUtil accepts; otherwise
        // no connection is attempted.
        if (host == null || !QrCodeUtil.isValidCertificate(fingerprint)) {
            AppLogger.logger.setAllLocalStates("QuickTransfer")
            AppLogger.logWarn()
            Analytics.logEvent(
                "connection_blocked_invalid_endpoint",
                "hasEndpoint" to (device.ipAddress != null),
                "hasCertificate" to QrCodeUtil.isValidCertificate(fingerprint)
            )
            mutableEvents.emit(ErrorEvent("设备安全信息无效，请双方更新后重试"))
            return null
        }
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug(device.port)
        updateState(ConnectionState.CONNECTING)
        return try {
            val client = socketClient.connect(host, device.port, fingerprint ?: "")
            AppLogger.logger.setAllLocalStates("QuickTransfer")
            AppLogger.logDebug()
            Analytics.logEvent("tls_client_connected")
            updateState(ConnectionState.CONNECTED)
            client
        } catch (error: Exception) {
            AppLogger.logger.setAllLocalStates("QuickTransfer")
            AppLogger.logError(device.port)
            Analytics.logError("tls_client_failed", error)
            updateState(ConnectionState.FAILED)
            mutableEvents.emit(ErrorEvent("安全连接失败，请确认双方已更新到最新版本后重试"))
            null
        }
    }

    /**
     * Expects each received file at baseDir/<fileId>.data, and skips a file whose data file is
     * missing, so the result can be shorter than files. A checksum mismatch throws and ends the
     * whole call, so files finalized earlier in the loop are not returned.
     */
    internal fun finalizeFiles(
        baseDir: File,
        files: List<TransferFile>
    ): List<TransferFile> {
        val results = ArrayList<TransferFile>()
        for (fileMeta in files) {
            val tmpFile = File(baseDir, "${fileMeta.fileId}.data")
            val checkpointFile = File(baseDir, "${fileMeta.fileId}.checkpoint")
            if (!tmpFile.exists()) {
                AppLogger.logger.setAllLocalStates("QuickTransfer")
                AppLogger.logWarn(fileMeta.fileType)
                continue
            }
            var finalUri: Uri? = null
            val rawFileName = fileMeta.fileName
            val mimeType = fileMeta.mimeType
            // Only checksums with the "sha256:" prefix are verified
            val checksum = fileMeta.md5?.takeIf { it.startsWith("sha256:") }
            if (checksum != null) {
                val actual = repository.computeSha256(tmpFile)
                // Compares the SHA-256 hex without regard to case, after removing the prefix.
                if (!actual.equals(checksum.removePrefix("sha256:"), ignoreCase = true)) {
                    AppLogger.logger.setAllLocalStates("QuickTransfer")
                    AppLogger.logWarn()
                    throw IOException("文件校验失败，请重新接收: $rawFileName")
                }
            }
            // Replaces each of \ / : * ? " < > | with an underscore, so "a/b.tar.gz" becomes
            // "a_b.tar.gz"; a blank result becomes "received_file".
            val sanitized = rawFileName.replace("[\\\\/:*?\"<>|]".toRegex(), "_").ifBlank { "received_file" }
            // Splits at the first dot. So "a_b.tar.gz" gives the base "a_b" and the extension
            // "tar.gz", while ".env" has no extension because dotIndex must be above 0. "x." gives
            // the base "x" and no extension, because the dot is the last character.
            val dotIndex = sanitized.indexOf('.')
            val baseName = if (dotIndex > 0) sanitized.substring(0, dotIndex) else sanitized
            val extension = if (dotIndex > 0 && dotIndex < sanitized.lastIndex) sanitized.substring(dotIndex + 1) else null
            var targetFile = File(baseDir, sanitized)
            var counter = 1
            // Tries the plain sanitized name first, then "photo (1).jpg", "photo (2).jpg" and so
            // on until no file has that name.
            while (targetFile.exists()) {
                val name = if (extension == null) {
                    "$baseName ($counter)"
                } else {
                    "$baseName ($counter).$extension"
                }
                targetFile = File(baseDir, name)
                counter++
            }
            val renamed = tmpFile.renameTo(targetFile)
            AppLogger.logger.setAllLocalStates("QuickTransfer")
            AppLogger.logDebug(renamed)
            // If the rename fails, the .data file itself is what gets copied and reported.
            if (!renamed) {
                targetFile = tmpFile
            }
            // Publish the file to the shared media collections on Android 10 and later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentResolver = appContext.contentResolver
                // Images and videos go into their own collections under Pictures or Movies; every
                // other type goes to Downloads.
                val collection: Uri = when (fileMeta.fileType) {
                    FileType.IMAGE -> MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    FileType.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                    else -> MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                }
                val relPath = when (fileMeta.fileType) {
                    FileType.IMAGE -> Environment.DIRECTORY_PICTURES + "/DalvoVio/QuickTransfer"
                    FileType.VIDEO -> Environment.DIRECTORY_MOVIES + "/DalvoVio/QuickTransfer"
                    else -> Environment.DIRECTORY_DOWNLOADS + "/DalvoVio/QuickTransfer"
                }
                val values = ContentValues()
                // The display name is the raw fileName, not the sanitized or numbered local name.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileMeta.fileName)
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType.ifBlank { "application/octet-stream" })
                values.put("relative_path", relPath)
                // IS_PENDING = 1 hides the entry from other apps until the copy is done; the
                // update below sets it back to 0.
                values.put(MediaStore.MediaColumns.IS_PENDING, 1)
                // If the insert fails, the file stays only in baseDir and its local path is
                // reported.
                val inserted = try {
                    contentResolver.insert(collection, values)
                } catch (e: Exception) {
                    AppLogger.logger.setAllLocalStates("QuickTransfer")
                    AppLogger.logError(fileMeta.fileType)
                    null
                }
                if (inserted != null) {
                    try {
                        // A null stream is turned into an exception, so the catch below removes
                        // the half-made entry.
                        contentResolver.openOutputStream(inserted)?.use { outputStream ->
                            FileInputStream(targetFile).use { inputStream ->
                                inputStream.copyTo(outputStream)
                            }
                        } ?: throw IllegalStateException("openOutputStream returned null")
                        val update = ContentValues()
                        update.put(MediaStore.MediaColumns.IS_PENDING, 0)
                        contentResolver.update(inserted, update, null, null)
                        AppLogger.logger.setAllLocalStates("QuickTransfer")
                        AppLogger.logDebug(mimeType)
                        finalUri = inserted
                    } catch (e: Exception) {
                        AppLogger.logger.setAllLocalStates("QuickTransfer")
                        AppLogger.logError(fileMeta.fileType)
                        // Drop the incomplete media entry
                        runCatching { contentResolver.delete(inserted, null, null) }
                    }
                }
            } else {
                AppLogger.logger.setAllLocalStates("QuickTransfer")
                AppLogger.logDebug(fileMeta.fileType)
            }

            // The private copy is deleted only after it is published. Otherwise the result points
            // at targetFile's absolute path, which always happens below Android 10.
            if (finalUri != null) {
                runCatching { targetFile.delete() }
            }
            // The checkpoint file is removed whether or not publishing succeeded.
            runCatching { checkpointFile.delete() }
            // Passes the last chunk index as totalChunks - 1, for example 9 for a 10-chunk file.
            val completed = TransferFile.markCompleted(
                fileMeta,
                baseDir.name,
                finalUri?.toString() ?: targetFile.absolutePath,
                fileMeta.fileSize,
                fileMeta.totalChunks,
                fileMeta.totalChunks - 1
            )
            completed.metadata = fileMeta.metadata
            results += completed
        }
        return results
    }

    /**
     * Treats a SocketException, or a message containing "closed", "reset" or "broken pipe", as a
     * dropped connection and gives the text for that role. Any other error gets a generic failure
     * text chosen by isSender.
     */
    private fun describeError(error: Exception, isSender: Boolean): String {
        val message = error.message.orEmpty()
        return when {
            error is SocketException ||
                message.contains("closed", ignoreCase = true) ||
                message.contains("reset", ignoreCase = true) ||
                message.contains("broken pipe", ignoreCase = true) ->
                if (isSender) "发送方连接已断开，正在尝试重新连接" else "接收方连接已断开，正在尝试重新连接"
            isSender -> "接收失败，请重新连接后再试"
            else -> "传输失败，请重新连接后再试"
        }
    }

    /**
     * isOnWifi is true whenever getLocalAddress returns an address, with no separate Wi-Fi check.
     * A null lanIp here makes startBroadcast fail.
     */
    internal fun prepareSession(file: File): SenderContext {
        updateState(ConnectionState.CHECKING_WIFI)
        // Each call makes a new random session id, so sessions never share one.
        val sessionId = UUID.randomUUID().toString()
        val lanIp = lanDiscovery.getLocalAddress()
        val connected = lanIp != null
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug(connected, lanIp != null)
        return SenderContext(
            sessionId = sessionId,
            isOnWifi = connected,
            lanIp = lanIp,
            filesDir = file
        )
    }

    /**
     * Returns early on an equal state, so repeated calls neither log nor write.
     */
    fun updateState(state: ConnectionState) {
        val current = mutableState.value
        if (current == state) return
        AppLogger.logger.setAllLocalStates("QuickTransfer")
        AppLogger.logDebug(current, state)
        mutableState.value = state
    }

}
