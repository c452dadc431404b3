/*
 * Helpers for image loading: quiet closing, URL MIME lookup, asset URI checks and size resolution.
 */
package app.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.MimeTypeMap
import okhttp3.Headers
import java.io.Closeable
import coil.size.Dimension
import coil.size.Scale

object ImageUtils {
    val DEFAULT_BITMAP_CONFIG: Bitmap.Config = Bitmap.Config.HARDWARE

    val EMPTY_HEADERS = Headers.Builder().build()

    /** Closes [closeable], ignoring any checked exceptions. */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            // Runtime exceptions still propagate; only checked exceptions are swallowed.
            throw rethrown
        } catch (_: Exception) {}
    }

    fun mimeTypeFromUrl(map: MimeTypeMap, url: String?): String? {
        if (url.isNullOrBlank()) return null
        // Fragment and query are cut first, so "a/b.png?x=1#y" becomes "a/b.png".
        val withoutFragment = url.substringBefore('#').substringBefore('?')
        // Taking the last path segment first keeps a dot in a directory name out of the extension;
        // a name with no dot gives an empty extension.
        val extension = withoutFragment.substringAfterLast('/').substringAfterLast('.', "")
        return map.getMimeTypeFromExtension(extension)
    }

    fun isAndroidAssetUri(uri: Uri): Boolean {
        return uri.scheme == ContentResolver.SCHEME_FILE &&
            uri.pathSegments.firstOrNull() == "android_asset"
    }

    /**
     * A spec other than Dimension.Pixels yields the extreme Int value for the scale.
     */
    fun resolveSize(spec: Dimension, bound: Scale): Int =
        when (spec) {
            is Dimension.Pixels        -> spec.px
            else ->
                when (bound) {
                    Scale.FILL      -> Int.MIN_VALUE
                    Scale.FIT -> Int.MAX_VALUE
                }
        }
}
