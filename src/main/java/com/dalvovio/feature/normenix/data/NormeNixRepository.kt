/*
 * Fetches the app list on the IO dispatcher and turns raw DTOs into domain objects, discarding
 * anything that fails validation. Mapping runs top-down from an app item to its variants, then to
 * each variant's files and density target. Each level returns null on the first bad field, and a
 * parent rejects itself if any child was dropped. An item that passes every check is still kept
 * only if manifestVerifier accepts the fully built AppInfo. The shared regexes and the single
 * supported policy version live in the companion object.
 */
package com.dalvovio.feature.normenix.data

import model.AppInfo
import domain.AppListResult
import domain.ArtifactManifest
import domain.DensityTarget
import domain.FileRole
import domain.InstallFile
import domain.InstallType
import model.InstallVariant
import domain.VariantConstraints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NormeNixRepository(
    private val api: NormeNixApi,
    private val manifestVerifier: ArtifactManifestVerifier
) {
    /**
     * Returns null for a non-zero response code, missing data or any thrown exception, so callers
     * cannot tell these cases apart; invalid items are silently left out of the list, and a
     * missing updatedAt becomes 0.
     */
    suspend fun fetchList(): AppListResult? = withContext(Dispatchers.IO) {
        runCatching {
            val response = api.list()
            if (response.code != 0) return@runCatching null
            val data = response.data ?: return@runCatching null
            AppListResult(
                updatedAt = data.updatedAt ?: 0,
                notice = data.notice,
                items = data.items.mapNotNull { it.toDomain() }
            )
        }.getOrNull()
    }

    /**
     * Checks each required field in turn and returns null at the first failure, so a single bad
     * field removes the whole app from the list.
     */
    private fun DownloadAppItemDto.toDomain(): AppInfo? {
        val safeAppId = appId?.takeIf { SAFE_ID.matches(it) } ?: return null
        val safeName = name?.trim()?.takeIf { it.length in 1..128 } ?: return null
        val safePackageName = packageName?.takeIf { PACKAGE_NAME.matches(it) } ?: return null
        val safeVersionName = versionName?.trim()?.takeIf { it.length in 1..64 } ?: return null
        val safeVersionCode = versionCode?.takeIf { it > 0L } ?: return null
        val safeMinSdk = minSdk?.takeIf { it > 0 } ?: return null
        // Only policy version 1 is accepted, so items using any other version are dropped.
        val safeSelectionPolicy =
            selectionPolicyVersion?.takeIf { it == SUPPORTED_SELECTION_POLICY } ?: return null
        val safeSigning = signingCertSha256?.takeIf { SHA_256.matches(it) } ?: return null
        val safeInstallType = when (installType) {
            "single_apk" -> InstallType.SINGLE_APK
            "split_apk" -> InstallType.SPLIT_APK
            else -> return null
        }
        val safeKeyId = artifactManifestKeyId?.takeIf { SAFE_ID.matches(it) } ?: return null
        // Only the presence of the algorithm is checked here; the signature must also be
        // non-blank.
        val safeManifestAlgorithm = artifactManifestSignatureAlgorithm ?: return null
        val safeManifestSignature = artifactManifestSignature?.takeIf { it.isNotBlank() } ?: return null
        val domainVariants = variants.mapNotNull { it.toDomain() }
        // Comparing sizes makes one invalid variant reject the whole app rather than just being
        // filtered out, and an app with no variants is rejected as well.
        if (domainVariants.size != variants.size || domainVariants.isEmpty()) return null
        // A single_apk variant must carry exactly one file, and a split_apk variant at least two,
        // so a split variant holding only its base file is rejected.
        val fileCountsValid = when (safeInstallType) {
            InstallType.SINGLE_APK -> domainVariants.all { it.files.size == 1 }
            InstallType.SPLIT_APK -> domainVariants.all { it.files.size >= 2 }
        }
        if (!fileCountsValid) return null

        val item = AppInfo(
            appId = safeAppId,
            name = safeName,
            packageName = safePackageName,
            iconUrl = iconUrl?.takeIf { it.startsWith("https://") },
            description = description?.trim()?.takeIf { it.isNotEmpty() }?.take(200),
            installType = safeInstallType,
            versionName = safeVersionName,
            versionCode = safeVersionCode,
            minSdk = safeMinSdk,
            selectionPolicyVersion = safeSelectionPolicy,
            signingCertSha256 = safeSigning,
            artifactManifest = ArtifactManifest(
                keyId = safeKeyId,
                signatureAlgorithm = safeManifestAlgorithm,
                signature = safeManifestSignature
            ),
            variants = domainVariants,
            sortOrder = sortOrder?.coerceAtLeast(0) ?: 0
        )

        // Verification runs last, on the complete AppInfo including its variants.
        return item.takeIf { manifestVerifier.verify(it) }
    }

    private fun InstallVariantDto.toDomain(): InstallVariant? {
        val safeVariantId = variantId?.takeIf { SAFE_ID.matches(it) } ?: return null
        val safeFiles = files.mapNotNull { it.toDomain() }
        // Requires exactly one base file, unique file ids, and unique split names among the files
        // that have one.
        if (safeFiles.size != files.size || safeFiles.isEmpty()) return null
        val baseCount = safeFiles.count { it.role == FileRole.BASE }
        if (baseCount != 1) return null
        if (safeFiles.map { it.fileId }.distinct().size != safeFiles.size) return null
        if (safeFiles.mapNotNull { it.splitName }.distinct().size != safeFiles.mapNotNull { it.splitName }.size) return null
        val safeTotalSizeBytes = totalSizeBytes?.takeIf { it > 0L } ?: return null
        // The declared total must equal the exact sum of the file sizes; for example, files of
        // 3000 and 500 bytes require a total of 3500.
        if (safeFiles.sumOf { it.sizeBytes } != safeTotalSizeBytes) return null
        // Missing constraints are treated as an empty default; the `return null` inside `let`
        // exits this function, so a present but invalid density target rejects the variant, while
        // an absent one stays null.
        val rawConstraints = constraints ?: InstallVariantConstraintsDto()
        val densityTarget = rawConstraints.densityTarget?.let { it.toDomain() ?: return null }
        // A variant whose minSdk is greater than its maxSdk is rejected, while equal bounds are
        // allowed.
        if (
            rawConstraints.minSdk != null &&
            rawConstraints.maxSdk != null &&
            rawConstraints.minSdk > rawConstraints.maxSdk
        ) {
            return null
        }
        return InstallVariant(
            variantId = safeVariantId,
            constraints = VariantConstraints(
                supportedAbis = rawConstraints.supportedAbis.distinct(),
                minSdk = rawConstraints.minSdk,
                maxSdk = rawConstraints.maxSdk,
                densityTarget = densityTarget,
                languages = rawConstraints.languages.distinct(),
                hasDefaultLanguageResources = rawConstraints.hasDefaultLanguageResources ?: false
            ),
            totalSizeBytes = safeTotalSizeBytes,
            files = safeFiles
        )
    }

    private fun DensityTargetDto.toDomain(): DensityTarget? {
        val safeBucket = bucket?.takeIf { SAFE_ID.matches(it) } ?: return null
        val safeMinDpi = minDpiInclusive?.takeIf { it > 0 } ?: return null
        val safeMaxDpi = maxDpiExclusive
        // A null maximum means no upper bound; otherwise the exclusive maximum must exceed the
        // minimum, so min 320 with max 320 is rejected.
        if (safeMaxDpi != null && safeMaxDpi <= safeMinDpi) return null
        return DensityTarget(
            bucket = safeBucket,
            minDpiInclusive = safeMinDpi,
            maxDpiExclusive = safeMaxDpi
        )
    }

    private fun InstallFileDto.toDomain(): InstallFile? {
        val safeFileId = fileId?.takeIf { SAFE_ID.matches(it) } ?: return null
        val safeRole = when (role) {
            "base" -> FileRole.BASE
            "config" -> FileRole.CONFIG
            "feature" -> FileRole.FEATURE
            else -> return null
        }
        val safeSplitName = splitName?.takeIf { SPLIT_NAME.matches(it) }
        // The raw splitName is checked for base files, so any split name, even an invalid one,
        // rejects a base file; config and feature files need one that matches SPLIT_NAME.
        if (safeRole == FileRole.BASE && splitName != null) return null
        if (safeRole != FileRole.BASE && safeSplitName == null) return null
        val safeUrl = downloadUrl?.takeIf { it.startsWith("https://") } ?: return null
        val safeSha = sha256?.takeIf { SHA_256.matches(it) } ?: return null
        val safeSizeBytes = sizeBytes?.takeIf { it > 0L } ?: return null
        return InstallFile(
            fileId = safeFileId,
            role = safeRole,
            splitName = safeSplitName,
            downloadUrl = safeUrl,
            sha256 = safeSha,
            sizeBytes = safeSizeBytes
        )
    }

    private companion object {
        const val SUPPORTED_SELECTION_POLICY = 1
        /**
         * These patterns are applied with matches, which must cover the whole string; SHA_256
         * accepts only lowercase hex, so an uppercase digest is rejected.
         */
        val SAFE_ID = Regex("[A-Za-z0-9._-]{1,64}")
        val PACKAGE_NAME = Regex("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+")
        val SPLIT_NAME = Regex("[A-Za-z0-9._-]{1,128}")
        val SHA_256 = Regex("[0-9a-f]{64}")
    }
}
