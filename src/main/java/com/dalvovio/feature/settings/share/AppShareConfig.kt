/*
 * Holds one share-screen configuration as immutable values; every field defaults to enabled,
 * blank, zero or empty, so a partly filled config can still be built.
 */
package com.dalvovio.feature.settings.share

data class AppShareConfig(
    val enabled: Boolean = true,
    val landingUrl: String = "",
    val shareTitle: String = "",
    val shareText: String = "",
    val downloadUrl: String = "",
    val marketUrl: String = "",
    val versionName: String = "",
    val versionCode: Int = 0,
    val apkSha256: String = "",
    val apkSizeLabel: String = "",
    val tagline: String = "",
    val highlights: List<String> = emptyList(),
    val trustLine: String = ""
)
