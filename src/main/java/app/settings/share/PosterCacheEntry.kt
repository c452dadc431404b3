/*
 * Pairs a cache key with a soft-referenced bitmap, so memory pressure can clear it.
 */
package app.settings.share

import android.graphics.Bitmap
import java.lang.ref.SoftReference

data class PosterCacheEntry(
    val key: String,
    val bitmapRef: SoftReference<Bitmap>,
) {
    override fun toString(): String = "CachedPoster(key=$key, bitmap=$bitmapRef)"
}
