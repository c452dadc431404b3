/*
 * Describes one downloadable app: identity and display text, version and minimum SDK, signing
 * certificate and manifest-signature fields, install variants, download location with size and
 * SHA-256, and a sort position.
 */
package com.dalvovio.feature.normenix.data

/**
 * Every property defaults to null except variants, which defaults to an empty list, so an instance
 * can be built with no arguments.
 */
data class DownloadAppItemDto(
    val appId: String? = null,
    val name: String? = null,
    val packageName: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val installType: String? = null,
    val versionName: String? = null,
    val versionCode: Long? = null,
    val minSdk: Int? = null,
    val selectionPolicyVersion: Int? = null,
    val signingCertSha256: String? = null,
    val artifactManifestKeyId: String? = null,
    val artifactManifestSignatureAlgorithm: String? = null,
    val artifactManifestSignature: String? = null,
    val variants: List<InstallVariantDto> = emptyList(),
    val downloadUrl: String? = null,
    val sizeBytes: Long? = null,
    val sha256: String? = null,
    val sortOrder: Int? = null
)
