package com.dalvovio.feature.normenix.data

/** Answer of DownloadPackageCoordinator.start: the task started, or why it did not. */
sealed interface StartDownloadResult {
    object Started : StartDownloadResult

    data class Rejected(val message: String) : StartDownloadResult
}
