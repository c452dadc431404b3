/*
 * Looks up an installed package's signing certificate and turns it into a SignatureInfo.
 * getSignatureInfo requests signing data from PackageManager, then reads SigningInfo on API 28 and
 * above, or the legacy signatures array below that. Both readers return a count-only entry when
 * there are several signers. Otherwise they parse the first signer's bytes with CertificateParser
 * and map the snapshot through CertificateMapper. Every failure is logged and yields null.
 */
package certsignature

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import certsignature.CertificateMapper
import certsignature.CertificateParser
import logging.AppLogger
import app.inspector.model.SignatureInfo

class PackageSignatureAnalyzer(context: Context) {
    val packageManager: PackageManager = context.packageManager

    companion object {
        // Reads the signer from the legacy signatures field; several signers give an entry holding only their count
        @JvmStatic
        fun analyzeLegacySignature(packageInfo: PackageInfo): SignatureInfo? {
            @Suppress("DEPRECATION")
            val signatures = packageInfo.signatures
            // A null or empty array means there is no signer to describe, so the result is null
            // rather than a count-only entry.
            if (signatures.isNullOrEmpty()) return null
            if (signatures.size > 1) {
                // Only signerCount carries data; for example, two signatures give empty issuer,
                // subject and algorithm with signerCount = 2.
                return SignatureInfo(issuer = "", subject = "", signatureAlgorithm = "", signerCount = signatures.size)
            }
            val signature = signatures[0]
            // If CertificateParser cannot parse the encoded certificate, the whole result is null.
            val snapshot = CertificateParser.parse(signature.toByteArray()) ?: return null
            // false fills the slot that analyzeSigningInfo fills from
            // hasPastSigningCertificates(), because the legacy array gives no rotation history.
            return CertificateMapper.toSignatureInfo(snapshot, false)
        }

        // Reads the signer from SigningInfo; several signers give an entry holding only their count
        @JvmStatic
        fun analyzeSigningInfo(packageInfo: PackageInfo): SignatureInfo? {
            val signingInfo = packageInfo.signingInfo ?: return null
            val signers = signingInfo.apkContentsSigners
            if (signers.isNullOrEmpty()) return null
            // The multiple-signer test uses hasMultipleSigners(), while the reported count comes
            // from the apkContentsSigners array.
            if (signingInfo.hasMultipleSigners()) {
                return SignatureInfo(issuer = "", subject = "", signatureAlgorithm = "", signerCount = signers.size)
            }
            val signature = signers[0]
            val snapshot = CertificateParser.parse(signature.toByteArray()) ?: return null
            // hasPastSigningCertificates() reports whether the signing key has a rotation history.
            return CertificateMapper.toSignatureInfo(snapshot, signingInfo.hasPastSigningCertificates())
        }
    }

    fun getSignatureInfo(packageName: String): SignatureInfo? {
        var info: SignatureInfo? = null
        try {
            val sdkInt = Build.VERSION.SDK_INT
            @Suppress("DEPRECATION")
            val flags = (if (sdkInt >= Build.VERSION_CODES.P) PackageManager.GET_SIGNING_CERTIFICATES else 0) or
                PackageManager.GET_SIGNATURES
            val packageInfo: PackageInfo = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33 the flags must be wrapped in PackageInfoFlags as a Long; older
                // releases use the deprecated int overload.
                packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, flags)
            }
            try {
                // The reader choice uses the same SDK split as the flags, so on P and later only
                // signingInfo is consulted even though signatures was requested too.
                info = if (sdkInt >= Build.VERSION_CODES.P) {
                    analyzeSigningInfo(packageInfo)
                } else {
                    analyzeLegacySignature(packageInfo)
                }
            } catch (e: Exception) {
                // This inner catch logs parsing failures separately from lookup failures such as
                // an unknown package name; info stays null in both cases.
                AppLogger.e("Failed to read signing certificate", e)
            }
        } catch (e: Exception) {
            AppLogger.e("Failed to analyze signature for: $packageName", e)
        }
        // null covers an unknown package, no signers, an unparsable certificate and any caught
        // exception.
        return info
    }
}
