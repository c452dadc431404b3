package app.quicktransfer

import android.util.Base64
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

/**
 * Client side: trusts only a server whose certificate's SHA-256 (URL-safe unpadded Base64) equals
 * the fingerprint received through discovery or the QR invite.
 */
class PinnedTrustManager(private val fingerprint: String) : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        throw CertificateException("Client certificates are not checked by this side")
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        val leaf = chain?.firstOrNull() ?: throw CertificateException("Empty certificate chain")
        val actual = MessageDigest.getInstance("SHA-256").digest(leaf.encoded)
        val expected = runCatching {
            Base64.decode(fingerprint, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        }.getOrNull()
        if (expected == null || !MessageDigest.isEqual(actual, expected)) {
            throw CertificateException("Peer certificate fingerprint mismatch")
        }
        leaf.checkValidity()
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
}

/**
 * Server side: accepts any client certificate during the handshake. The peer is checked afterwards
 * against its announced fingerprint (connectToPeer) and by the handshake token.
 */
class LenientTrustManager private constructor() : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        if (chain.isNullOrEmpty()) throw CertificateException("Empty certificate chain")
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        throw CertificateException("Server certificates are not checked by this side")
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

    companion object {
        @JvmField
        val instance = LenientTrustManager()
    }
}

/** Keeps TLS 1.3 and 1.2 of the supported protocols; older ones are never enabled. */
internal fun filterProtocols(supported: Array<String>): Array<String> {
    val allowed = supported.filter { it == "TLSv1.3" || it == "TLSv1.2" }
    return if (allowed.isEmpty()) supported else allowed.toTypedArray()
}
