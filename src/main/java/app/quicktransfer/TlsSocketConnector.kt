/*
 * Opens a client TLS socket to a peer whose certificate is pinned by fingerprint, presenting the
 * local identity through its key managers. connect validates the fingerprint before any network
 * activity. connectInternal then creates an unconnected socket, sets its options, and connects and
 * handshakes under a 10-second limit. On failure it closes the socket and reports which phase was
 * reached.
 */
package app.quicktransfer

import logging.AppLogger
import java.net.InetSocketAddress
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager

/**
 * 发送端 TLS Socket 连接器，管理连接建立的完整生命周期：
 * TCP 连接 → TLS 握手 → Socket 参数配置。
 */
class TlsSocketConnector(
    private val peerIp: String,
    private val port: Int,
    private val tlsIdentity: TlsIdentityHolder,
    private val peerFingerprint: String,
) {
    /**
     * 建立 TLS 连接并返回已配置的 SSLSocket。
     * @throws IllegalArgumentException 如果证书指纹不合法
     * @throws Exception 连接/握手失败
     */
    fun connect(): SSLSocket {
        AppLogger.tree.tag("QuickTransfer")
        AppLogger.log(port, 10_000)
        // The pin is checked first, so an invalid fingerprint throws IllegalArgumentException
        // before any socket exists.
        val trustManager = PinnedTrustManager(
            peerFingerprint.takeIf(QrCodeUtil::isValidKey)
                ?: throw IllegalArgumentException(
                    "接收设备安全信息无效，请双方更新后重试"
                )
        )
        return connectInternal(trustManager)
    }

    private fun connectInternal(trustManager: PinnedTrustManager): SSLSocket {
        // phase is updated before each step so the failure event names where the attempt stopped.
        // For example, a certificate rejected by the pinned trust manager is reported as
        // tls_handshake.
        var phase = "create_socket"
        val context = SSLContext.getInstance("TLS").apply {
            init(
                tlsIdentity.tlsIdentity.keyManagers,
                arrayOf<TrustManager>(trustManager),
                SecureRandom()
            )
        }
        val factory: SSLSocketFactory = context.socketFactory
        // Creating the socket unconnected lets protocols and socket options be set before the TCP
        // connect.
        val socket: SSLSocket = factory.createSocket() as SSLSocket

        try {
            socket.enabledProtocols = filterProtocols(socket.supportedProtocols)

            socket.tcpNoDelay = true
            socket.keepAlive = true
            // The 10-second read timeout bounds the handshake. It is reset to 0 (no timeout) after
            // the handshake, so waits during the transfer are not cut off.
            socket.soTimeout = 10_000

            phase = "tcp_connect"
            Analytics.track(
                "tls_client_tcp_start",
                "port" to port,
                "timeoutMs" to 10_000
            )
            socket.connect(
                InetSocketAddress(peerIp, port),
                10_000
            )
            Analytics.track("tls_client_tcp_connected", "port" to port)

            phase = "tls_handshake"
            Analytics.track(
                "tls_client_handshake_start",
                "protocols" to socket.enabledProtocols.joinToString(",")
            )
            socket.startHandshake()
            Analytics.track(
                "tls_client_handshake_complete",
                "protocol" to socket.session.protocol
            )

            socket.soTimeout = 0
        } catch (error: Exception) {
            // The socket is closed before rethrowing, so a failed attempt does not leave an open
            // descriptor.
            runCatching(socket::close)
            Analytics.trackError(
                "tls_client_phase_failed",
                error,
                "phase" to phase
            )
            throw error
        }

        socket.sendBufferSize = 2 * 1024 * 1024
        socket.receiveBufferSize = 2 * 1024 * 1024

        AppLogger.tree.tag("QuickTransfer")
        AppLogger.log()
        return socket
    }
}
