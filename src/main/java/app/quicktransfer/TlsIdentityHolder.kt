package app.quicktransfer

/**
 * TlsIdentityManager 的持有容器。
 */
class TlsIdentityHolder(val tlsIdentity: TlsIdentityManager)
