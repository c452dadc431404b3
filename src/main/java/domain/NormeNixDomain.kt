package domain

/** A checked download-apps list (NormeNixRepository.fetchList). */
data class AppListResult(val updatedAt: Long, val notice: String?, val items: List<model.AppInfo>)

/** The signed manifest reference of an app's install files. */
data class ArtifactManifest(val keyId: String, val signatureAlgorithm: String, val signature: String)

/** Screen densities a variant is built for: minDpiInclusive up to maxDpiExclusive (open when null). */
data class DensityTarget(val bucket: String, val minDpiInclusive: Int, val maxDpiExclusive: Int?)

/** Role of an install file: the base APK, a configuration split or a feature split. */
enum class FileRole { BASE, CONFIG, FEATURE }

/** One APK of a variant, with where to download it and what it must hash to. */
data class InstallFile(
    val fileId: String,
    val role: FileRole,
    val splitName: String?,
    val downloadUrl: String,
    val sha256: String,
    val sizeBytes: Long,
)

/** Whether an app installs from one APK or from a base APK plus splits. */
enum class InstallType { SINGLE_APK, SPLIT_APK }

/** Devices a variant fits: ABIs, SDK range, screen density and languages. */
data class VariantConstraints(
    val supportedAbis: List<String>,
    val minSdk: Int?,
    val maxSdk: Int?,
    val densityTarget: DensityTarget?,
    val languages: List<String>,
    val hasDefaultLanguageResources: Boolean,
)
