/*
 * Runs a single token check over the socket, with opposite steps for the two roles, and returns
 * whether the connection may go on. The receiver writes its token through TokenSender, then
 * expects frame type 8 followed by one int. The sender expects frame type 7, reads a token and
 * compares it with peerName, then answers with a confirm or a reject. Any mismatch or I/O
 * exception sets the session state to FAILED, emits an ErrorEvent and returns false. Coroutine
 * cancellation is rethrown and leaves the state unchanged.
 */
package app.quicktransfer

import logging.AppLogger
import app.transfer.ConnectionState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

internal class HandshakeCoroutine(
    private val sender: Boolean,
    private val socket: Socket,
    private val session: QuickTransferManager,
    private val peerName: String,
) {
    suspend fun run(): Boolean {
        AppLogger.d("QuickTransfer handshake_start sender=$sender")
        return try {
            val input = DataInputStream(socket.inputStream)
            val output = DataOutputStream(socket.outputStream)
            if (sender) {
                val type = input.readInt()
                AppLogger.d("QuickTransfer handshake_ack_type=$type")
                // The receiver has to answer with frame type 7 first
                if (type != 7) {
                    session.updateState(ConnectionState.FAILED)
                    session.mutableEvents.emit(ErrorEvent("接收方连接校验失败"))
                    return false
                }
                val receiverName = withContext(Dispatchers.IO) { readToken(input) }
                AppLogger.d("QuickTransfer handshake_receiver")
                // Only an exact, case-sensitive string match with peerName confirms; any other
                // token is answered with a reject, and this side then fails.
                if (receiverName == peerName) {
                    withContext(Dispatchers.IO) { sendHandshakeConfirm(output) }
                    AppLogger.d("QuickTransfer handshake_ok sender")
                    true
                } else {
                    withContext(Dispatchers.IO) { sendHandshakeReject(output) }
                    session.updateState(ConnectionState.FAILED)
                    session.mutableEvents.emit(ErrorEvent("连接校验失败"))
                    false
                }
            } else {
                withContext(Dispatchers.IO) { TokenSender(peerName, output).send() }
                AppLogger.d("QuickTransfer handshake_waiting_sender")
                val confirmType = input.readInt()
                AppLogger.d("QuickTransfer handshake_confirm_type=$confirmType")
                // The sender confirms with frame type 8 followed by one int
                if (confirmType == 8) {
                    // The int that follows type 8 is read so that it is off the stream, but its
                    // value is not checked.
                    input.readInt()
                    AppLogger.d("QuickTransfer handshake_ok receiver")
                    true
                } else {
                    session.updateState(ConnectionState.FAILED)
                    session.mutableEvents.emit(ErrorEvent("连接校验失败"))
                    false
                }
            }
        } catch (exception: CancellationException) {
            // Unlike the file list step, cancellation here is rethrown without setting the state
            // to CANCELLED.
            throw exception
        } catch (exception: Exception) {
            AppLogger.w("QuickTransfer handshake_failed sender=$sender")
            session.updateState(ConnectionState.FAILED)
            session.mutableEvents.emit(ErrorEvent("连接校验失败，请重新发起传输"))
            false
        }
    }
}
