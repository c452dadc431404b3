package app.quicktransfer

import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket

/**
 * Reads the token of a type 7 frame whose type int was already read: a length of 1 to 64 bytes,
 * then that many UTF-8 bytes.
 */
internal fun readToken(input: DataInputStream): String {
    val length = input.readInt()
    require(length in 1..64) { "连接令牌长度异常" }
    val bytes = ByteArray(length).also { input.readFully(it) }
    return String(bytes, Charsets.UTF_8)
}

/** Frame type 8 and one int: the sender accepts the receiver's token. */
internal fun sendHandshakeConfirm(output: DataOutputStream) {
    output.writeInt(8)
    output.writeInt(1)
    output.flush()
}

/** Frame type 10 and one int: the sender refuses the token and cancels the connection. */
internal fun sendHandshakeReject(output: DataOutputStream) {
    output.writeInt(10)
    output.writeInt(0)
    output.flush()
}

/** Runs one side of the token check on [socket]; true when both sides agree on [token]. */
internal suspend fun QuickTransferManager.handshake(sender: Boolean, socket: Socket, token: String): Boolean =
    HandshakeCoroutine(sender, socket, this, token).run()
