/*
 * Carries the content the update dialog shows, plus whether a download is in progress.
 */
package com.dalvovio.feature.settings.update.model

data class UpdateDialogState(
    val forceUpdate: Boolean,
    val latestVersionCode: Int,
    val title: String,
    val content: String,
    val downloadUrl: String,
    val isDownloading: Boolean = false
)
