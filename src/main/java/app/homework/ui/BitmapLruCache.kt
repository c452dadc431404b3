/*
 * Caches bitmaps under Int keys, counting capacity in bytes rather than entries.
 */
package app.homework.ui

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int) : LruCache<Int, Bitmap>(maxSize) {
    override fun sizeOf(key: Int, value: Bitmap): Int = value.byteCount
}
