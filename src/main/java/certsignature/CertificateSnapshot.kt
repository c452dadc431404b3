/*
 * Immutable value holding one certificate's digest strings, public key details, Long validity
 * bounds, issuer, subject and serial, plus a nullable X509Certificate.
 */
package certsignature

import java.security.cert.X509Certificate

data class CertificateSnapshot(
    val md5: String,
    val sha1: String,
    val sha256: String,
    val publicKeyModulus: String,
    val publicKeyExponent: String,
    val publicKeyAlgorithm: String,
    val publicKeySizeBits: Int,
    val certificate: X509Certificate?,
    val validFrom: Long,
    val validUntil: Long,
    val issuer: String,
    val subject: String,
    val serialNumber: String
)
