/*
 * Holds a sender's session details; runSender passes its nullable lanIp to discovery.
 */
package app.quicktransfer

import java.io.File

data class SenderContext(
    val sessionId: String,
    val isOnWifi: Boolean,
    val lanIp: String?,
    val filesDir: File
)
