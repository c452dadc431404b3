/*
 * Waits on a connected socket for the peer's file list and returns it, reporting every other
 * outcome through the session. run reads int frame types from the stream. Type 1 hands the stream
 * to FileListParser on the IO dispatcher and returns the parsed list. Type 255 is skipped once its
 * one int payload is read. Type 10, or any unknown type, ends the wait. Each non-success path
 * updates the session's connection state, emits an ErrorEvent and returns an empty list, except
 * coroutine cancellation, which is rethrown after the state is marked CANCELLED.
 */
package app.quicktransfer

import logging.AppLogger
import app.transfer.ConnectionState
import app.transfer.TransferFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.DataInputStream
import java.net.Socket
import java.util.concurrent.CancellationException

internal class FileListCoroutine(
    private val socket: Socket,
    private val session: QuickTransferManager,
) {
    suspend fun run(): List<TransferFile> {
        AppLogger.d("QuickTransfer filelist_start")
        while (true) {
            try {
                val input = DataInputStream(socket.inputStream)
                var files: List<TransferFile>? = null
                // Keeps reading frames until a type 1 frame yields a list; for example the frames
                // 255, 255, 1 skip two frames and then parse the list.
                while (files == null) {
                    val type = input.readInt()
                    AppLogger.d("QuickTransfer filelist_type=$type")
                    when (type) {
                        // file list follows
                        1 -> {
                            files = withContext(Dispatchers.IO) { FileListParser(input, session.chunkTransfer).parse() }
                            AppLogger.d("QuickTransfer filelist_loaded count=${files.size}")
                        }

                        // sender cancelled the connection
                        10 -> {
                            // The int after type 10 is consumed before the state changes to
                            // CANCELLED and the user-facing error is emitted.
                            input.readInt()
                            session.updateState(ConnectionState.CANCELLED)
                            session.mutableEvents.emit(ErrorEvent("发送方已取消本次连接"))
                            return emptyList()
                        }

                        // skipped frame, keep waiting for the list
                        255 -> {
                            input.readInt()
                            AppLogger.d("QuickTransfer filelist_skipped")
                        }

                        else -> {
                            // An unrecognised type leaves the stream position unknown, so the wait
                            // ends here rather than trying to read on.
                            session.updateState(ConnectionState.FAILED)
                            session.mutableEvents.emit(ErrorEvent("连接协议异常，请重新连接后再试"))
                            return emptyList()
                        }
                    }
                }
                return files
            } catch (exception: CancellationException) {
                session.updateState(ConnectionState.CANCELLED)
                throw exception
            } catch (exception: Exception) {
                AppLogger.w("QuickTransfer filelist_failed")
                session.updateState(ConnectionState.FAILED)
                // A message containing "reset", as in "Connection reset", selects the text asking
                // both sides to keep the transfer page open; any other failure gets the generic
                // read-failed text.
                val message = if (exception.message?.contains("reset", ignoreCase = true) == true) {
                    "连接已断开，请保持双方快传页面打开并重新连接"
                } else {
                    "读取文件清单失败，请重新连接后再试"
                }
                session.mutableEvents.emit(ErrorEvent(message))
                return emptyList()
            }
        }
    }
}
