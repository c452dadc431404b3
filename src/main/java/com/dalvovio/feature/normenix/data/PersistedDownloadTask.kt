/*
 * Stores a download task's app, variant, stage and per-file progress, and maps it to the
 * AppDownload the UI shows. toUiState adds up the file progress, works out a percentage, and sets
 * the resume, installer and retry flags from the stage alone.
 */
package com.dalvovio.feature.normenix.data

import model.AppDownload
import model.AppInfo
import model.AppInstallStatus
import model.InstallVariant

data class PersistedDownloadTask(
    val taskId: String,
    val app: AppInfo,
    val variant: InstallVariant,
    val stage: AppInstallStatus,
    val files: List<PersistedDownloadFile>,
    val detail: String,
    val failureReason: String? = null,
    val sessionId: Int? = null,
    val callbackToken: String? = null,
    val updatedAt: Long = System.currentTimeMillis()
) {
    fun toUiState(): AppDownload {
        val downloaded = files.sumOf { it.downloadedBytes }
        // Counts verified files rather than bytes, so verifiedFiles over totalFiles moves
        // separately from the percentage.
        val verified = files.count { it.verified }
        // Downloaded bytes are capped at the total before scaling: with a total of 1000 and 1200
        // downloaded, the cap gives 1000 and so 100; a zero or negative total gives 0 and avoids
        // dividing by zero.
        val percent = if (variant.totalSizeBytes <= 0L) 0 else {
            ((downloaded.coerceAtMost(variant.totalSizeBytes) * 100L) / variant.totalSizeBytes)
                .toInt()
                .coerceIn(0, 100)
        }
        // READY_TO_INSTALL and WAITING_FOR_INSTALL_PERMISSION set both canOpenInstaller and
        // canRetry, while PAUSED allows resume but not retry.
        return AppDownload(
            taskId = taskId,
            packageName = app.packageName,
            appName = app.name,
            iconUrl = app.iconUrl,
            versionCode = app.versionCode,
            variantId = variant.variantId,
            stage = stage,
            progressPercent = percent,
            downloadedBytes = downloaded,
            totalBytes = variant.totalSizeBytes,
            verifiedFiles = verified,
            totalFiles = files.size,
            detail = detail,
            canResume = stage == AppInstallStatus.FAILED_RECOVERABLE || stage == AppInstallStatus.PAUSED,
            canOpenInstaller = stage == AppInstallStatus.READY_TO_INSTALL || stage == AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION,
            canRetry = stage in setOf(
                AppInstallStatus.READY_TO_INSTALL,
                AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION,
                AppInstallStatus.FAILED_RECOVERABLE,
                AppInstallStatus.FAILED_TERMINAL,
                AppInstallStatus.CANCELLED
            ),
            errorMessage = failureReason
        )
    }
}
