package app.quicktransfer

/**
 * TlsIdentityManager 的持有容器。
 */
class TlsIdentityHolder(val tlsIdentity: TlsIdentityManager) {
    /** Opens a TLS connection to [host]:[port], trusting only the certificate with [fingerprint]. */
    fun connect(host: String, port: Int, fingerprint: String): javax.net.ssl.SSLSocket =
        TlsSocketConnector(host, port, this, fingerprint).connect()
}
