/*
 * Sends the connection token as a type-7 message: the length of its UTF-8 bytes, then the bytes
 * themselves.
 */
package app.quicktransfer

import logging.AppLogger
import java.io.DataOutputStream

class TokenSender(private val token: String, private val stream: DataOutputStream) {

    suspend fun send() {
        val tokenBytes = token.toByteArray(Charsets.UTF_8)
        // The limit counts UTF-8 bytes, so a token of multi-byte characters reaches 64 with fewer
        // characters.
        if (tokenBytes.size !in 1..64) {
            throw IllegalArgumentException("连接令牌长度异常")
        }
        // Message type 7: connection token
        stream.writeInt(7)
        stream.writeInt(tokenBytes.size)
        stream.write(tokenBytes)
        stream.flush()
        AppLogger.tag("QuickTransfer")
        AppLogger.log(tokenBytes.size)
    }
}
