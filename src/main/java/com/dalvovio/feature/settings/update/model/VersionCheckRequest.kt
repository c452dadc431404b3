package com.dalvovio.feature.settings.update.model

/**
 * 版本检查请求体。
 */
data class VersionCheckRequest(
    val packageName: String,
    val versionName: String,
    val versionCode: Int,
    val channel: String,
    val platform: String,
    val androidSdk: Int?,
    val deviceBrand: String?,
    val deviceModel: String?,
    val locale: String?
)
