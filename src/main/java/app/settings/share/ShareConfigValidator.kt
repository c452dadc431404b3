/*
 * Checks a share config and returns a trimmed copy, or null as soon as one rule fails.
 * parseHttpsUrl does all URL parsing and supplies the lowercased host that the allow-list checks
 * use.
 */
package app.settings.share

import com.dalvovio.feature.settings.share.AppShareConfig
import java.net.URI
import java.util.Locale

internal object ShareConfigValidator {
    val sha256Pattern = "^[0-9a-f]{64}$".toRegex()

    @JvmStatic
    fun sanitizeConfig(config: AppShareConfig): AppShareConfig? {
        // A blank or non-https landing URL rejects the whole config, while the download and market
        // URLs may be left blank.
        val landingUrl = config.landingUrl.takeIf { it.isNotBlank() }?.let(::parseHttpsUrl) ?: return null
        if (landingUrl.first !in ShareHosts.allowedHosts) return null

        if (config.downloadUrl.isNotBlank()) {
            val downloadUrl = parseHttpsUrl(config.downloadUrl)
            if (downloadUrl == null || downloadUrl.first !in ShareHosts.allowedHosts) return null
        }

        val marketUrl = config.marketUrl.takeIf { it.isNotBlank() }
        // Market links are checked for https only, with no host allow-list.
        if (marketUrl != null && parseHttpsUrl(marketUrl) == null) return null

        // The hash is trimmed and lowercased before matching, so an uppercase value with spaces
        // still passes, and a blank hash stays blank.
        val apkSha256 = config.apkSha256
            .trim()
            .lowercase(Locale.US)
            .takeIf { it.isBlank() || sha256Pattern.matches(it) }
            ?: return null

        // Highlights keep at most three non-empty trimmed entries, e.g. [" a ", "", "b"] becomes
        // ["a", "b"].
        return config.copy(
            landingUrl = config.landingUrl.trim(),
            shareTitle = config.shareTitle.trim(),
            shareText = config.shareText.trim(),
            downloadUrl = config.downloadUrl.trim(),
            marketUrl = config.marketUrl.trim(),
            versionName = config.versionName.trim(),
            apkSha256 = apkSha256,
            apkSizeLabel = config.apkSizeLabel.trim(),
            tagline = config.tagline.trim(),
            highlights = config.highlights
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .take(3),
            trustLine = config.trustLine.trim(),
        )
    }

    fun parseHttpsUrl(url: String): kotlin.Pair<String, URI>? {
        return try {
            val uri = URI(url.trim())
            if (uri.scheme?.lowercase(Locale.US) != "https") return null
            // Leading and trailing dots are stripped, so "Example.com." gives host "example.com";
            // any parse error goes to the catch and returns null.
            val host = uri.host?.lowercase(Locale.US)?.trim('.') ?: return null
            if (host.isEmpty()) return null
            host to uri
        } catch (e: Exception) {
            null
        }
    }
}
