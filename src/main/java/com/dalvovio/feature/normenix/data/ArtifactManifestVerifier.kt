package com.dalvovio.feature.normenix.data

import android.util.Base64
import model.AppInfo
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks an app's artifact manifest signature with the public key named by its keyId
 * (NormeNixNetworkConfig.ARTIFACT_PUBLIC_KEYS, X.509 SubjectPublicKeyInfo, base64). The signed
 * text is canonicalPayload: one line per field, variants sorted by id and files by id, joined
 * with '\n'. Unknown keys, unknown algorithms and bad signatures all fail.
 */
class ArtifactManifestVerifier {

    fun verify(app: AppInfo): Boolean = runCatching {
        val manifest = app.artifactManifest
        val encodedKey = NormeNixNetworkConfig.ARTIFACT_PUBLIC_KEYS[manifest.keyId] ?: return false
        val algorithm = when (manifest.signatureAlgorithm.uppercase()) {
            "ECDSA_P256_SHA256", "SHA256WITHECDSA", "ES256" -> "SHA256withECDSA"
            else -> return false
        }
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT)))
        val signature = Signature.getInstance(algorithm)
        signature.initVerify(key)
        signature.update(canonicalPayload(app).toByteArray(Charsets.UTF_8))
        signature.verify(Base64.decode(manifest.signature, Base64.DEFAULT))
    }.getOrDefault(false)

    companion object {
        fun canonicalPayload(app: AppInfo): String = buildList {
            add(app.appId)
            add(app.packageName)
            add(app.versionName)
            add(app.versionCode.toString())
            add(app.minSdk.toString())
            add(app.installType.name)
            add(app.selectionPolicyVersion.toString())
            add(app.signingCertSha256)
            app.variants.sortedBy { it.variantId }.forEach { variant ->
                add("variant|${variant.variantId}|${variant.totalSizeBytes}")
                variant.files.sortedBy { it.fileId }.forEach { file ->
                    add("file|${file.fileId}|${file.role.name}|${file.splitName.orEmpty()}|${file.sha256}|${file.sizeBytes}|${file.downloadUrl}")
                }
            }
        }.joinToString("\n")
    }
}
