package app.quicktransfer

import kotlinx.coroutines.flow.MutableSharedFlow
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket

class TlsServerState(
    val tlsIdentity: TlsIdentityManager
) {
    var serverSocket: SSLServerSocket? = null
    var clientSocket: SSLSocket? = null
    var listening = false

    init {
        // Created but never kept.
        MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 1)
    }

    /** Binds the TLS server socket (18888 upward, else any free port) and returns its port. */
    suspend fun listen(): Int = bindServerSocket(this)

    /** Stops accepting and closes the server socket and the accepted client socket. */
    fun stop() {
        listening = false
        runCatching { serverSocket?.close() }
        runCatching { clientSocket?.close() }
        serverSocket = null
        clientSocket = null
    }
}
