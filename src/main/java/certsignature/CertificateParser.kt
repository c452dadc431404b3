package certsignature

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.security.interfaces.RSAPublicKey
import java.security.interfaces.DSAPublicKey
import java.security.interfaces.ECPublicKey

/**
 * Parses the DER bytes of one signing certificate into a [CertificateSnapshot]. Digests are taken
 * over the encoded certificate and written as uppercase hex without separators.
 */
object CertificateParser {

    /** Returns null when the bytes are not an X.509 certificate. */
    @JvmStatic
    fun parse(encoded: ByteArray): CertificateSnapshot? {
        val certificate = runCatching {
            CertificateFactory.getInstance("X.509")
                .generateCertificate(ByteArrayInputStream(encoded)) as X509Certificate
        }.getOrNull() ?: return null
        val key = certificate.publicKey
        // Only RSA keys give a modulus and exponent; other key types leave both blank.
        val rsaKey = key as? RSAPublicKey
        val keySize = when (key) {
            is RSAPublicKey -> key.modulus.bitLength()
            is DSAPublicKey -> key.params?.p?.bitLength() ?: 0
            is ECPublicKey -> key.params?.order?.bitLength() ?: 0
            else -> 0
        }
        return CertificateSnapshot(
            md5 = digest("MD5", encoded),
            sha1 = digest("SHA-1", encoded),
            sha256 = digest("SHA-256", encoded),
            publicKeyModulus = rsaKey?.modulus?.toString(10).orEmpty(),
            publicKeyExponent = rsaKey?.publicExponent?.toString(10).orEmpty(),
            publicKeyAlgorithm = key.algorithm.orEmpty(),
            publicKeySizeBits = keySize,
            certificate = certificate,
            validFrom = certificate.notBefore.time,
            validUntil = certificate.notAfter.time,
            issuer = certificate.issuerX500Principal.name,
            subject = certificate.subjectX500Principal.name,
            serialNumber = certificate.serialNumber.toString(16).uppercase(),
        )
    }

    private fun digest(algorithm: String, bytes: ByteArray): String =
        MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02X".format(it) }
}
