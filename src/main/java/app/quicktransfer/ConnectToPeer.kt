/*
 * Accepts TLS clients until one passes both checks, then pauses LAN discovery, sets CONNECTED and
 * emits ClientConnected. With pinning on, the SHA-256 of the peer's first certificate, Base64
 * URL-safe encoded, must byte-match peerCertificateFingerprint. With a non-blank expectedHash,
 * handshake must also return true. Each rejected socket is closed and the next client is awaited;
 * a null accept ends the loop with no connection.
 */
package app.quicktransfer

import android.util.Base64
import logging.AppLogger
import app.transfer.ConnectionState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.MessageDigest
import javax.net.ssl.SSLSocket

internal suspend fun QuickTransferManager.connectToPeer(
    verifyPinning: Boolean,
    expectedHash: String?
) {
    AppLogger.instance.setAllLocalStates("QuickTransfer")
    AppLogger.logWarning()
    while (true) {
        // The blocking accept runs on the IO dispatcher.
        val socket = withContext(Dispatchers.IO) {
            acceptTlsSocket(socketServer)
        } ?: break
        AppLogger.instance.setAllLocalStates("QuickTransfer")
        AppLogger.logWarning()
        val peerPubKey = peerCertificateFingerprint
        val peerVerified = if (verifyPinning) {
            val sslSocket = socket as? SSLSocket
            val fingerprint = sslSocket
                ?.session?.peerCertificates?.firstOrNull()
                ?.let { cert ->
                    val digest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
                    Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                }
            // Both keys are decoded to bytes and compared with MessageDigest.isEqual, which takes
            // the same time wherever the bytes differ.
            QrCodeUtil.isValidKey(fingerprint) &&
                    QrCodeUtil.isValidKey(peerPubKey) &&
                    MessageDigest.isEqual(
                        Base64.decode(fingerprint!!, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
                        Base64.decode(peerPubKey!!, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
                    )
        } else true

        if (!peerVerified) {
            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logVerbose()
            Analytics.instance.track("tls_server_peer_fingerprint_mismatch")
            runCatching { socket.close() }
            // A mismatch doesn't stop the server; it waits for the next client.
            continue
        }

        // A null or blank expectedHash skips the handshake, since || short-circuits before
        // handshake is called.
        val handshakeOk = expectedHash.isNullOrBlank() ||
                withContext(Dispatchers.IO) {
                    handshake(true, socket, expectedHash)
                }

        if (handshakeOk) {
            lanDiscovery.pause()
            updateState(ConnectionState.CONNECTED)
            // The socket stays open and is passed on through the event.
            mutableEvents.emit(ClientConnected(socket))
            break
        }

        runCatching { socket.close() }
    }
}
