package app.inspector.model

import java.security.cert.X509Certificate

/**
 * 签名指纹. A multi-signer entry leaves the digests blank and only sets signerCount.
 */
data class SignatureInfo(
    val md5: String = "",
    val sha1: String = "",
    val sha256: String = "",
    val publicKeyModulus: String = "",
    val publicKeyExponent: String = "",
    val publicKeyAlgorithm: String = "",
    val publicKeySizeBits: Int = 0,
    val certificate: X509Certificate? = null,
    val validFrom: Long = 0L,
    val validUntil: Long = 0L,
    val issuer: String = "",
    val subject: String = "",
    val serialNumber: String = "",
    val serialNumberDecimal: String = "",
    val signatureAlgorithm: String = "",
    val signerCount: Int = 1,
    val hasSigningHistory: Boolean = false
)
