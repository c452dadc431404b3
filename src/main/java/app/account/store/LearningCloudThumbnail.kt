/*
 * Renders a JPEG cover into the path that LearningCache.thumbnailPath reads. Images are decoded
 * with power-of-two subsampling, and PDFs are drawn from page 0 at a longest side of 480 pixels
 * onto white.
 */
package app.account.store

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import kotlin.math.max

/** Makes the list cover of a new cloud item from its first file, before the upload runs. */
object LearningCloudThumbnail {
    /** Writes learning_cloud/<userId>/thumbs/<itemId>.jpg; a failure leaves no cover behind. */
    fun create(context: Context, source: File?, userId: String, itemId: String, mimeType: String?) {
        // Returns before creating any folder when there is no readable source file.
        if (source == null || !source.isFile) return
        val target = File(context.filesDir, "learning_cloud/$userId/thumbs/$itemId.jpg")
        target.parentFile?.mkdirs()
        runCatching {
            val isPdf = mimeType == "application/pdf" || source.extension.equals("pdf", true)
            // A source that cannot be decoded gives a null bitmap, and the method returns before
            // opening the target file.
            val bitmap = (if (isPdf) firstPdfPage(source) else sampledImage(source)) ?: return@runCatching
            target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 82, it) }
            bitmap.recycle()
        }.onFailure { target.delete() }
    }

    private fun sampledImage(source: File): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(source.absolutePath, bounds)
        val options = BitmapFactory.Options().apply {
            inSampleSize = 1
            // Doubles the sample size until the longest side fits 720: for 3000×2000 the steps
            // give 3000, 1500, 750 and then 375, so the sample size is 8. If the bounds could not
            // be read, outWidth is -1 and the sample size stays 1.
            while (max(bounds.outWidth, bounds.outHeight) / inSampleSize > 720) inSampleSize *= 2
        }
        return BitmapFactory.decodeFile(source.absolutePath, options)
    }

    private fun firstPdfPage(source: File): Bitmap? =
        ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                if (renderer.pageCount == 0) return null
                renderer.openPage(0).use { page ->
                    val scale = 480f / max(page.width, page.height)
                    Bitmap.createBitmap(
                        (page.width * scale).toInt().coerceAtLeast(1),
                        (page.height * scale).toInt().coerceAtLeast(1),
                        Bitmap.Config.ARGB_8888,
                    ).also {
                        // JPEG has no alpha channel, so the white fill keeps transparent areas of
                        // the page from turning dark.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
        }
}
