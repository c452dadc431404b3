/*
 * Turns a crop frame and its cell rects, all in upright source pixels, into one JPEG file per
 * cell. saveImages picks a power-of-two sample size and gets a bitmap of just the frame from
 * decodeRegion or, when that throws or returns null, from decodeWhole. It then slices the cells
 * out of that bitmap, scaled to its real size. Both decode paths go through upright, which rotates
 * and recycles its input. Each call writes into a new timestamped folder, which is deleted again
 * if any tile fails.
 */
package app.imagegrid.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.os.Build
import app.imagegrid.model.ExportResult
import app.imagegrid.model.GridPlan
import app.imagegrid.model.GridSelection
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Cuts the crop frame of a picked image into tile JPEG files under cacheDir/image_grid/tiles.
 *
 * The frame is decoded region by region; when the region decoder cannot read the image, the whole
 * image is decoded at a reduced size instead and the result says so.
 */
class GridImageDecoder(private val context: Context) {
    fun saveImages(image: GridSelection, plan: GridPlan): ExportResult {
        val frame = plan.frame
        var sample = 1
        // Example: a 9000 px frame gives 9000/2 = 4500 ≥ 4096, so sample becomes 2, then 9000/4 =
        // 2250 stops, giving a 4500 px bitmap; frames under 8192 px stay at sample 1.
        while (max(frame.width(), frame.height()) / (sample * 2) >= MAX_FRAME_SIZE) sample *= 2
        var usedFallback = false
        // usedFallback reaches the caller through ExportResult.
        val frameBitmap = runCatching { decodeRegion(image, frame, sample) }.getOrNull()
            ?: decodeWhole(image, frame).also { usedFallback = true }
        val outputDir = File(context.cacheDir, "image_grid/tiles/" + System.currentTimeMillis()).apply { mkdirs() }
        try {
            // These map source pixels to frame-bitmap pixels: about 0.5 at sample 2, or whatever
            // size decodeWhole produced.
            val scaleX = frameBitmap.width / frame.width().toFloat()
            val scaleY = frameBitmap.height / frame.height().toFloat()
            val files = plan.cells.map { cell ->
                val left = ((cell.bounds.left - frame.left) * scaleX).roundToInt().coerceIn(0, frameBitmap.width - 1)
                val top = ((cell.bounds.top - frame.top) * scaleY).roundToInt().coerceIn(0, frameBitmap.height - 1)
                val width = (cell.bounds.width() * scaleX).roundToInt().coerceIn(1, frameBitmap.width - left)
                val height = (cell.bounds.height() * scaleY).roundToInt().coerceIn(1, frameBitmap.height - top)
                val tile = Bitmap.createBitmap(frameBitmap, left, top, width, height)
                val file = File(outputDir, String.format("%02d.jpg", cell.index + 1))
                try {
                    FileOutputStream(file).use { check(tile.compress(Bitmap.CompressFormat.JPEG, 95, it)) { "图片编码失败" } }
                } finally {
                    // createBitmap may hand back frameBitmap itself when a cell covers the whole
                    // frame; that bitmap is recycled once in the outer finally instead.
                    if (tile !== frameBitmap) tile.recycle()
                }
                file
            }
            return ExportResult(files, usedFallback)
        } catch (error: Exception) {
            // Tiles written so far go with the folder, including after a failed compress check.
            outputDir.deleteRecursively()
            throw error
        } finally {
            frameBitmap.recycle()
        }
    }

    /** Decodes the upright frame rect from the stored (unrotated) image and turns it upright. */
    private fun decodeRegion(image: GridSelection, frame: Rect, sample: Int): Bitmap? {
        val decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BitmapRegionDecoder.newInstance(image.file.absolutePath)
        } else {
            @Suppress("DEPRECATION")
            BitmapRegionDecoder.newInstance(image.file.absolutePath, false)
        }
        try {
            val rawWidth = decoder.width
            val rawHeight = decoder.height
            val raw = when (image.rotationDegrees) {
                // For 90 degrees, upright (x, y) is stored (y, rawHeight - x); with rawHeight
                // 3000, upright left 100 and right 500 become stored top 2500 and bottom 2900.
                90 -> Rect(frame.top, rawHeight - frame.right, frame.bottom, rawHeight - frame.left)
                180 -> Rect(rawWidth - frame.right, rawHeight - frame.bottom, rawWidth - frame.left, rawHeight - frame.top)
                270 -> Rect(rawWidth - frame.bottom, frame.left, rawWidth - frame.top, frame.right)
                else -> Rect(frame)
            }
            // Decoding already reduced by the sample; a null result makes saveImages fall back.
            val region = decoder.decodeRegion(raw, BitmapFactory.Options().apply { inSampleSize = sample }) ?: return null
            return upright(region, image.rotationDegrees)
        } finally {
            // Frees the native decoder whether decoding succeeded or threw.
            decoder.recycle()
        }
    }

    /** Decodes the whole image at a reduced size and cuts the frame out of it. */
    private fun decodeWhole(image: GridSelection, frame: Rect): Bitmap {
        var sample = 1
        // Same halving rule as saveImages, applied to the whole displayed image because all of it
        // is decoded here.
        while (max(image.width, image.height) / (sample * 2) >= MAX_FRAME_SIZE) sample *= 2
        val decoded = BitmapFactory.decodeFile(image.file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalStateException("无法读取图片")
        val whole = upright(decoded, image.rotationDegrees)
        // After upright the bitmap has the displayed orientation, so one factor serves both axes,
        // e.g. 6000 px at sample 2 gives 0.5.
        val factor = whole.width / image.width.toFloat()
        val left = (frame.left * factor).roundToInt().coerceIn(0, whole.width - 1)
        val top = (frame.top * factor).roundToInt().coerceIn(0, whole.height - 1)
        val cropped = Bitmap.createBitmap(
            whole,
            left,
            top,
            (frame.width() * factor).roundToInt().coerceIn(1, whole.width - left),
            (frame.height() * factor).roundToInt().coerceIn(1, whole.height - top),
        )
        // The crop may be whole itself when it covers the full image, so whole is recycled only
        // when a new bitmap was made.
        if (cropped !== whole) whole.recycle()
        return cropped
    }

    private fun upright(bitmap: Bitmap, rotation: Int): Bitmap {
        if (rotation == 0) return bitmap
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(rotation.toFloat()) }, true)
        // Callers keep only the rotated copy, so the input is recycled unless createBitmap
        // returned that same object.
        if (rotated !== bitmap) bitmap.recycle()
        return rotated
    }

    private companion object {
        const val MAX_FRAME_SIZE = 4096
    }
}
