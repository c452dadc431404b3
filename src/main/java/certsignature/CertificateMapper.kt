package certsignature

import app.inspector.model.SignatureInfo

/**
 * Turns a parsed certificate into the [SignatureInfo] the screens show, for a single signer.
 */
object CertificateMapper {

    @JvmStatic
    fun toSignatureInfo(snapshot: CertificateSnapshot, hasSigningHistory: Boolean): SignatureInfo {
        val certificate = snapshot.certificate
        return SignatureInfo(
            md5 = snapshot.md5,
            sha1 = snapshot.sha1,
            sha256 = snapshot.sha256,
            publicKeyModulus = snapshot.publicKeyModulus,
            publicKeyExponent = snapshot.publicKeyExponent,
            publicKeyAlgorithm = snapshot.publicKeyAlgorithm,
            publicKeySizeBits = snapshot.publicKeySizeBits,
            certificate = certificate,
            validFrom = snapshot.validFrom,
            validUntil = snapshot.validUntil,
            issuer = snapshot.issuer,
            subject = snapshot.subject,
            serialNumber = snapshot.serialNumber,
            serialNumberDecimal = certificate?.serialNumber?.toString(10).orEmpty(),
            signatureAlgorithm = certificate?.sigAlgName.orEmpty(),
            signerCount = 1,
            hasSigningHistory = hasSigningHistory,
        )
    }
}
