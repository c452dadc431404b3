package model

import domain.ArtifactManifest
import domain.InstallFile
import domain.InstallType
import domain.VariantConstraints

/** An app offered in "应用下载", checked field by field (NormeNixRepository). */
data class AppInfo(
    val appId: String,
    val name: String,
    val packageName: String,
    val iconUrl: String?,
    val description: String?,
    val installType: InstallType,
    val versionName: String,
    val versionCode: Long,
    val minSdk: Int,
    val selectionPolicyVersion: Int,
    val signingCertSha256: String,
    val artifactManifest: ArtifactManifest,
    val variants: List<InstallVariant>,
    val sortOrder: Int,
) {
    /** Shown name of the app. */
    val label: String get() = name

    val version: String get() = versionName

    /** Download size of the smallest variant. */
    val sizeBytes: Long get() = variants.minOfOrNull { it.totalSizeBytes } ?: 0L

    /** Kind of install package, shown as a tag next to the name. */
    val categoryLabel: String get() = if (installType == InstallType.SPLIT_APK) "分包安装" else "单文件安装"

    val recommendation: String get() = description.orEmpty()
}

/** One build of an app for a group of devices, and the files that install it. */
data class InstallVariant(
    val variantId: String,
    val constraints: VariantConstraints,
    val totalSizeBytes: Long,
    val files: List<InstallFile>,
)

/** Stage of a download task, from the compatibility check to the installed app. */
enum class AppInstallStatus {
    CHECKING_COMPATIBILITY,
    WAITING_FOR_DOWNLOAD,
    DOWNLOADING,
    VERIFYING_FILES,
    READY_TO_INSTALL,
    WAITING_FOR_INSTALL_PERMISSION,
    CREATING_INSTALL_SESSION,
    WRITING_INSTALL_SESSION,
    WAITING_FOR_USER_CONFIRMATION,
    INSTALLING,
    INSTALLED,
    PAUSED,
    CANCELLED,
    FAILED_RECOVERABLE,
    FAILED_TERMINAL,
}

/** What the screen shows of the download task (PersistedDownloadTask.toUiState). */
data class AppDownload(
    val taskId: String,
    val packageName: String,
    val appName: String,
    val iconUrl: String?,
    val versionCode: Long,
    val variantId: String,
    val stage: AppInstallStatus,
    val progressPercent: Int,
    val downloadedBytes: Long,
    val totalBytes: Long,
    val verifiedFiles: Int,
    val totalFiles: Int,
    val detail: String,
    val canResume: Boolean,
    val canOpenInstaller: Boolean,
    val canRetry: Boolean,
    val errorMessage: String?,
)
