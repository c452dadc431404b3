/*
 * Waits on the server state's listening socket for one TLS client that completes a handshake, and
 * returns it. A failed accept or handshake closes that socket and loops again while the server is
 * listening. Null means the server stopped listening or has no server socket, so bindServerSocket
 * has to run first.
 */
package app.quicktransfer

import logging.AppLogger
import javax.net.ssl.SSLSocket

internal suspend fun acceptTlsSocket(server: TlsServerState): SSLSocket? {
    while (server.listening) {
        var sslSocket: SSLSocket? = null
        try {
            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logWarning(
                server.serverSocket != null,
                server.serverSocket?.localPort
            )
            Analytics.instance.track("tls_server_waiting")

            // accept blocks here; a null server socket or a non-SSL socket ends the loop and
            // yields null.
            sslSocket = server.serverSocket?.accept() as? SSLSocket ?: break
            Analytics.instance.track("tls_server_tcp_accepted")

            sslSocket.enabledProtocols = filterProtocols(sslSocket.supportedProtocols)
            // A ten-second read timeout bounds the handshake so a silent client can't stall
            // accepting; it is reset to zero, meaning no timeout, once the handshake succeeds.
            sslSocket.soTimeout = 10000
            Analytics.instance.track(
                "tls_server_handshake_start",
                "protocols" to sslSocket.enabledProtocols.joinToString(",")
            )
            sslSocket.startHandshake()

            sslSocket.tcpNoDelay = true
            sslSocket.keepAlive = true
            sslSocket.sendBufferSize = 2097152
            sslSocket.receiveBufferSize = 2097152
            sslSocket.soTimeout = 0
            // Recorded so TlsServerState.stop can close the connected client too.
            server.clientSocket = sslSocket

            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logWarning()
            Analytics.instance.track(
                "tls_server_accepted",
                "protocol" to sslSocket.session.protocol,
                "cipher" to sslSocket.session.cipherSuite
            )
            return sslSocket
        } catch (e: Exception) {
            runCatching { sslSocket?.close() }
            // Closing the server socket during stop makes accept throw; this check then returns
            // null instead of waiting again.
            if (!server.listening) break
            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logTrace()
            Analytics.instance.error("tls_server_rejected", e)
        }
    }
    return null
}
