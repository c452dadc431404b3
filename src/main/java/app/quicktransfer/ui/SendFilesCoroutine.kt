/*
 * Runs one send of the selected files over the view model's stored connection socket. Guards check
 * the socket, the selection, its total size and the stored peer value first. Then the reconnect
 * and socket jobs are stopped, and the transfer engine sends on Dispatchers.IO. The engine state
 * afterwards picks the outcome: COMPLETED updates the selection and, outside app-share mode,
 * restarts the loops on the same socket, while FAILED in the SENDER role reconnects.
 */
package app.quicktransfer.ui

import android.app.Application
import androidx.lifecycle.viewModelScope
import app.transfer.ConnectionState
import app.transfer.FileType
import app.quicktransfer.sendFiles
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID
import logging.AppLogger

/**
 * Each guard below sets statusMessage and returns before any running socket work is ended. A rejected
 * send leaves the existing loops running.
 */
internal suspend fun QuickTransferViewModel.sendFilesCoroutine() {
        AppLogger.setAllLocalStates("QuickTransfer")
        AppLogger.logWarning(
            uiState.value.connectionState,
            connectionSocket != null,
            uiState.value.selectedFiles.size
        )

        val socket = connectionSocket
        if (socket == null) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logError()
            uiState.value = uiState.value.copy(statusMessage = "请先让接收方连接成功，再开始发送")
            return
        }
        // A socket that exists but is closed or disconnected is discarded. The stored reference is
        // cleared and the engine stopped, so the next attempt needs a fresh connection.
        if (!socket.isConnected || socket.isClosed) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logError()
            connectionSocket = null
            uiState.value = uiState.value.copy(statusMessage = "接收方已断开，请重新连接后再发送")
            transferEngine.stop(true)
            return
        }

        val selectedFiles = uiState.value.selectedFiles
        if (selectedFiles.isEmpty()) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logError()
            uiState.value = uiState.value.copy(statusMessage = "请先选择要发送的文件")
            return
        }

        // The limit is 4294967296 bytes (4 GiB). Files of 2, 1.5 and 1 GiB total 4.5 GiB and are
        // rejected. Exactly 4 GiB passes because the check is strictly greater.
        val totalSelectedSize = selectedFiles.sumOf { it.fileSize }
        if (totalSelectedSize > 4294967296L) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logError(totalSelectedSize, 4294967296L)
            uiState.value =
                uiState.value.copy(
                    statusMessage =
                        "所选文件总大小超过单次传输上限 ${
                            QuickTransferViewModel.formatSize(
                                4294967296L
                            )
                        }"
                )
            return
        }

        var handshakeSessionId = peerHost
        if (handshakeSessionId == null) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logError()
            uiState.value = uiState.value.copy(statusMessage = "发送会话已失效，请重新连接接收方")
            return
        }
        // peerHost must be non-null in both modes, but only app-share mode sends it as the session
        // id. Otherwise each send uses a new random UUID.
        if (!uiState.value.isAppShareMode) {
            handshakeSessionId = UUID.randomUUID().toString()
        }

        val cacheDir = File(getApplication<Application>().filesDir, "QuickTransfer")
        AppLogger.setAllLocalStates("QuickTransfer")
        AppLogger.logWarning(selectedFiles.size, totalSelectedSize)
        uiState.value =
            uiState.value.copy(
                errorMessage = null
            )
        // The reconnect job is cancelled and the receive and send jobs are stopped before the
        // engine writes to the socket.
        reconnectJob?.cancel()
        stopReceiveJob(socket)
        stopSendJob(socket)

        // 执行文件发送（在后台线程）
        val sendError = runCatching {
            withContext(Dispatchers.IO) {
                transferEngine.sendFiles(
                    cacheDir,
                    handshakeSessionId,
                    socket,
                    selectedFiles
                )
            }
        }.exceptionOrNull()
        // runCatching also catches CancellationException. Rethrowing it lets scope cancellation
        // end this coroutine instead of counting as a send failure.
        if (sendError is CancellationException) throw sendError

        // Any other exception from the send marks the engine FAILED. For the SENDER role, the last
        // branch then starts a reconnect.
        if (sendError != null) {
            AppLogger.setAllLocalStates("QuickTransfer")
            AppLogger.logInfo()
            uiState.value = uiState.value.copy(
                statusMessage = "连接已断开，正在尝试重新连接"
            )
            transferEngine.updateState(ConnectionState.FAILED)
        }

        // After a caught exception the state was set to FAILED above, so this branch is skipped.
        if (!socket.isClosed && transferEngine.state.value == ConnectionState.COMPLETED) {
            removeSelectedFiles(selectedFiles)
            uiState.value = uiState.value.copy(result = TransferResultUi(selectedFiles.size, selectedFiles.size))
            val isApp = uiState.value.isAppShareMode
            // In app-share mode the socket is closed, the engine stopped, and the original
            // selection and size are written back. The function returns without restarting any
            // loops.
            if (isApp) {
                AppLogger.setAllLocalStates("QuickTransfer")
                AppLogger.logWarning()
                connectionSocket = null
                runCatching { socket.close() }
                transferEngine.stop(false)
                uiState.value =
                    uiState.value.copy(
                        connectedPeerName = null,
                        selectedFiles = selectedFiles,
                        selectedFilesTotalSize = totalSelectedSize
                    )
                return
            } else {
                AppLogger.setAllLocalStates("QuickTransfer")
                AppLogger.logWarning()
                // If 3 files were sent earlier and now 2 files go out, 1 of them an image,
                // sessionSentCount becomes 5 and sessionSentImageCount grows by 1.
                val updatedSentCount = uiState.value.sessionSentCount + selectedFiles.size
                val updatedSentImageCount =
                    uiState.value.sessionSentImageCount + selectedFiles.count {
                        it.fileType == FileType.IMAGE
                    }
                uiState.value =
                    uiState.value.copy(
                        selectedFiles = emptyList(),
                        selectedFilesTotalSize = 0L,
                        sessionSentCount = updatedSentCount,
                        sessionSentImageCount = updatedSentImageCount
                    )
            }

            // The engine returns to CONNECTED, and the receive and heartbeat coroutines are
            // relaunched on IO. Each previous job is cancelled before its replacement starts.
            transferEngine.updateState(ConnectionState.CONNECTED)
            receiveJob?.cancel()
            receiveJob = viewModelScope.launch(Dispatchers.IO) {
                quickTransferReceiveLoop(
                    socket,
                    this@sendFilesCoroutine
                )
            }
            sendJob?.cancel()
            sendJob = viewModelScope.launch(Dispatchers.IO) {
                SocketHeartbeatCoroutine(
                    this@sendFilesCoroutine,
                    socket
                )
            }
            startHeartbeat(socket)
        } else if (uiState.value.role == "SENDER" &&
            transferEngine.state.value == ConnectionState.FAILED
        ) {
            // Only the SENDER role reconnects after a failure. In any other case the function ends
            // with no further action.
            reconnect("传输连接已中断，正在自动重新连接")
        }
    }
