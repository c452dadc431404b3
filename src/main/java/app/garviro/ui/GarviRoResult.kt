package app.garviro.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Build
import app.collage.model.CollageImage
import app.collage.render.CollageRenderer
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Result of decoding one image thumbnail: still loading, ready, or Failed with a message.
 */
sealed interface GarviRoResult {
    data object Loading : GarviRoResult

    data class Ready(val bitmap: Bitmap) : GarviRoResult
}

/**
 * Decodes a small, correctly oriented thumbnail of the image. Runs blocking I/O.
 */
internal fun decodeCollageImage(image: CollageImage): GarviRoResult =
    try {
        CollageRenderer.decodeOriented(image, 360)?.let { GarviRoResult.Ready(it) } ?: Failed("无法读取图片")
    } catch (error: Exception) {
        Failed(error.message ?: "无法读取图片")
    }

/**
 * State of one slice of a long result preview.
 */
sealed interface TilePreviewState {
    data object Loading : TilePreviewState

    data class Failed(val message: String) : TilePreviewState

    data class Ready(val bitmap: Bitmap) : TilePreviewState {
        fun dispose() {
            bitmap.recycle()
        }
    }
}

/**
 * Decodes rows startY until endY of the image file, sampled down to at most 1080 pixels wide.
 */
internal suspend fun loadRegionPreview(file: File, startY: Int, endY: Int): TilePreviewState =
    withContext(Dispatchers.IO) {
        try {
            val decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BitmapRegionDecoder.newInstance(file.absolutePath)
            } else {
                @Suppress("DEPRECATION")
                BitmapRegionDecoder.newInstance(file.absolutePath, false)
            }
            try {
                var sample = 1
                while (decoder.width / (sample * 2) >= 1080) sample *= 2
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                val bitmap = decoder.decodeRegion(Rect(0, startY, decoder.width, endY), options)
                if (bitmap == null) TilePreviewState.Failed("预览加载失败") else TilePreviewState.Ready(bitmap)
            } finally {
                decoder.recycle()
            }
        } catch (error: Exception) {
            TilePreviewState.Failed(error.message ?: "预览加载失败")
        }
    }
