package com.dalvovio.feature.settings.update.model

/**
 * 版本更新信息。
 */
data class VersionUpdateInfo(
    val hasUpdate: Boolean,
    val forceUpdate: Boolean,
    val latestVersionCode: Int,
    val title: String,
    val content: String,
    val downloadUrl: String,
    val apkSha256: String
)
