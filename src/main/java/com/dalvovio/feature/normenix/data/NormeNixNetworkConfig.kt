/*
 * Holds fixed network settings for this feature: the base URL, app identifiers, a set of allowed
 * download hosts and a map from key id to public key. The host set and the key map are parsed once
 * from comma-separated strings when the object is first initialized, while the base URL is
 * recomputed on each access through its getter.
 */
package com.dalvovio.feature.normenix.data

import appconfig.ResourceStrings
import appconfig.ServerOverride
import java.util.Locale

object NormeNixNetworkConfig {
    val BASE_URL get() = ServerOverride.url("https://api.appinspector.example/app-inspector/")
    const val PUBLIC_PATH_PREFIX = "/app-inspector"
    const val PACKAGE_NAME = "com.example.appinspector"
    const val APP_ID = "app-inspector-pro"
    val APP_SECRET: String = ResourceStrings.appSecret
    /**
     * Splits on commas, trims, lowercases with the root locale and drops blanks, so a single host
     * yields a one-element set.
     */
    val ALLOWED_DOWNLOAD_HOSTS: Set<String> = "download.appinspector.example"
        .split(",")
        .map { it.trim().lowercase(Locale.ROOT) }
        .filter { it.isNotBlank() }
        .toSet()

    // Entries have the form "keyId=publicKey", separated by commas.
    val ARTIFACT_PUBLIC_KEYS: Map<String, String> =
        "release-key-2026-08=MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAERAh/NKLalqCP8P8ocnrlt94uJGjOUiLQFZCzXAoV6xA7EnZrFqCatlDvH2hy9ZzQfF9D3d66STOHrjeI0wqEvw=="
        .split(",")
        .mapNotNull { entry ->
            val separator = entry.indexOf('=')
            // Uses the first '=' only, so values may hold base64 padding but key ids cannot
            // contain '='; entries with no '=', a leading '=' or a trailing '=' (for example "k=")
            // are dropped.
            if (separator <= 0 || separator == entry.lastIndex) return@mapNotNull null
            entry.substring(0, separator).trim() to entry.substring(separator + 1).trim()
        }
        .filter { it.first.isNotBlank() && it.second.isNotBlank() }
        .toMap()
    const val SIGNING_ENABLED = true
}
