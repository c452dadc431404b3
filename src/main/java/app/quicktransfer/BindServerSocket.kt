/*
 * Creates a TLS server socket that requires client certificates and binds it to the first free
 * port from 18888 to 18900. If none of these ports is free, it binds to a port the system picks.
 * On success it stores the socket in the server state, sets listening and returns the port. If the
 * fallback also fails, it clears the socket and throws EncodingException.
 */
package app.quicktransfer

import logging.AppLogger
import barcode.encode.EncodingException
import java.net.InetSocketAddress
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket

internal suspend fun bindServerSocket(server: TlsServerState): Int {
    val sslCtx = SSLContext.getInstance("TLS")
    // Server keys come from the TLS identity and peer certificates go to LenientTrustManager;
    // fingerprint pinning happens after accept, in connectToPeer.
    sslCtx.init(
        server.tlsIdentity.keyManagers,
        arrayOf(LenientTrustManager.instance),
        SecureRandom()
    )

    val factory = sslCtx.serverSocketFactory
    var port = 18888
    // Thirteen tries cover 18888 through 18900; for example, if 18888 and 18889 are taken, the
    // third try binds 18890.
    repeat(13) {
        var socket: SSLServerSocket? = null
        try {
            socket =
                factory.createServerSocket() as SSLServerSocket
            // Set before bind, because a large receive buffer has to be requested before binding
            // to apply to accepted connections.
            socket.receiveBufferSize = 2097152
            socket.reuseAddress = true
            // Clients must present a certificate so that connectToPeer can check its fingerprint.
            socket.needClientAuth = true
            socket.bind(InetSocketAddress(port))

            server.serverSocket = socket
            server.listening = true
            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logWarning(port)
            Analytics.instance.track(
                "tls_server_listening",
                "port" to port
            )
            return port
        } catch (e: Exception) {
            // Closes the unbound socket and clears state before trying the next port; the log gets
            // the next port and the attempt count.
            runCatching { socket?.close() }
            server.serverSocket = null
            port++
            AppLogger.instance.setAllLocalStates("QuickTransfer")
            AppLogger.logTrace(port, it + 1)
        }
    }

    var fallback: SSLServerSocket? = null
    try {
        fallback =
            factory.createServerSocket() as SSLServerSocket
        fallback.receiveBufferSize = 2097152
        fallback.reuseAddress = true
        fallback.needClientAuth = true
        // Port 0 lets the system choose a free port, which is then read back from localPort.
        fallback.bind(InetSocketAddress(0))

        server.serverSocket = fallback

        port = fallback.localPort
        server.listening = true
        AppLogger.instance.setAllLocalStates("QuickTransfer")
        AppLogger.logWarning(port)
        Analytics.instance.track(
            "tls_server_listening",
            "port" to port,
            "fallback" to true
        )
        return port
    } catch (e: Exception) {
        runCatching { fallback?.close() }
        server.serverSocket = null
        AppLogger.instance.setAllLocalStates("QuickTransfer")
        AppLogger.logInfo()
        throw EncodingException("All ports occupied", e)
    }
}
