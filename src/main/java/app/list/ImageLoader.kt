package app.list

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.LruCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads launcher icons of installed packages as bitmaps and keeps the last ones in memory under
 * "packageName@version", so a new version of an app loads its new icon.
 */
class ImageLoader(context: Context) {

    private val appContext: Context = context.applicationContext

    /** Icons by "packageName@version". */
    val cache = LruCache<String, Bitmap>(200)

    /**
     * The cached icon, else the package's icon read on the IO dispatcher. An unknown package gives
     * [placeholder] (not cached), or null without one.
     */
    suspend fun load(packageName: String, version: Long, placeholder: Drawable?): Bitmap? {
        val key = "$packageName@$version"
        cache.get(key)?.let { return it }
        return withContext(Dispatchers.IO) {
            val icon = runCatching { appContext.packageManager.getApplicationIcon(packageName) }.getOrNull()
            if (icon != null) {
                toBitmap(icon).also { cache.put(key, it) }
            } else {
                placeholder?.let { toBitmap(it) }
            }
        }
    }

    private fun toBitmap(drawable: Drawable): Bitmap {
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(Canvas(bitmap))
        return bitmap
    }
}
