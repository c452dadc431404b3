/*
 * Builds a bounded, upright preview bitmap from a picked image file. It first reads only the image
 * bounds to choose a power-of-two sample size, and decodes at that reduced size. It then rotates
 * the bitmap by the selection's angle and scales it down to the exact limit, recycling each
 * intermediate bitmap it replaces.
 */
package thumbnail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import app.imagegrid.model.GridSelection
import kotlin.math.max

/**
 * Decodes the preview of a picked image, upright and at most maxSize pixels on its long side.
 */
class ThumbnailGenerator {
    fun generateThumbnail(selection: GridSelection, maxSize: Int): Bitmap {
        val path = selection.file.absolutePath
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // If the file cannot be read, the bounds stay at -1, sample stays 1, and the full decode
        // below returns null and throws.
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Halves while a halved long side would still reach maxSize, so the decode never comes out
        // smaller than the limit. For example, 4000x3000 with maxSize 1024 gives sample 2
        // (2000x1500), which is later scaled to 1024x768.
        while (max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) sample *= 2
        val decoded = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalStateException("无法读取图片")
        var result = decoded
        if (selection.rotationDegrees != 0) {
            val matrix = Matrix().apply { postRotate(selection.rotationDegrees.toFloat()) }
            result = Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true)
            // createBitmap may return the source itself, which must not be recycled.
            if (result !== decoded) decoded.recycle()
        }
        val longSide = max(result.width, result.height)
        if (longSide > maxSize) {
            val factor = maxSize / longSide.toFloat()
            val scaled = Bitmap.createScaledBitmap(
                result,
                (result.width * factor).toInt().coerceAtLeast(1),
                (result.height * factor).toInt().coerceAtLeast(1),
                true,
            )
            // The same guard applies here: createScaledBitmap can return its input unchanged.
            if (scaled !== result) result.recycle()
            result = scaled
        }
        return result
    }
}
