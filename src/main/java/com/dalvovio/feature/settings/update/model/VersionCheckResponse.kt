package com.dalvovio.feature.settings.update.model

/**
 * 版本检查返回。
 */
data class VersionCheckResponse(
    val code: Int,
    val message: String,
    val data: VersionUpdateInfo?
)
