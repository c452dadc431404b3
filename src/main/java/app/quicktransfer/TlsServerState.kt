package app.quicktransfer

import kotlinx.coroutines.flow.MutableSharedFlow
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket

internal class TlsServerState(
    val tlsIdentity: TlsIdentityManager
) {
    var serverSocket: SSLServerSocket? = null
    var clientSocket: SSLSocket? = null
    var listening = false

    init {
        // Created but never kept.
        MutableSharedFlow<Any>(replay = 0, extraBufferCapacity = 1)
    }
}
