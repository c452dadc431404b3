/*
 * Offers PDF and image helpers built around a "pdf_tools" folder in the app cache. They copy
 * chosen pages into a new PDF, decode images scaled down and turned upright from EXIF plus an
 * extra rotation, name output files, and delete files under its "pending" subfolder. Every helper
 * that touches files needs context. The no-argument constructor leaves it null, so it must be set
 * before workDirectory, decodeOrientedBitmap, createOutputFile or deletePendingFile is used.
 */
package app.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.pdmodel.PDDocument
import kotlinx.coroutines.ensureActive
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.coroutineContext

class PdfTools {

    @JvmField
    var context: Context? = null

    constructor(context: Context, mode: Int) {
        when (mode) {
            // Mode 2 deletes only plain files at the top level, so subfolders such as pending and
            // their contents stay.
            2 -> {
                this.context = context
                // 清空工作目录中残留的文件
                workDirectory.listFiles()?.forEach { file ->
                    if (file.isFile) file.delete()
                }
            }
            else -> this.context = context
        }
    }

    constructor()

    /**
     * The path is rebuilt on each access, and mkdirs recreates the folder if it was removed.
     */
    val workDirectory: File
        get() = File(context!!.cacheDir, "pdf_tools").apply { mkdirs() }

    suspend fun writeSelectedPages(
        sourceFile: File,
        pageNumbers: List<Int>,
        outputFile: File,
        progress: (Int, Int) -> Unit,
    ) {
        var completed = false
        try {
            // Both documents are kept in main memory only. Pages are looked up by zero-based index
            // and written in the order of pageNumbers.
            PDDocument.load(sourceFile, MemoryUsageSetting.setupMainMemoryOnly()).use { inputDocument ->
                PDDocument(MemoryUsageSetting.setupMainMemoryOnly()).use { outputDocument ->
                    pageNumbers.forEachIndexed { index, pageNumber ->
                        coroutineContext.ensureActive()
                        outputDocument.importPage(inputDocument.documentCatalog.pages.get(pageNumber))
                        // Reports (pages done, total) after each page, e.g. (1,3), (2,3), (3,3).
                        progress(index + 1, pageNumbers.size)
                    }
                    outputDocument.save(outputFile)
                }
            }
            // Set only after save and both closes succeed, so any failure or cancellation deletes
            // the partial output.
            completed = true
        } finally {
            if (!completed) {
                outputFile.delete()
            }
        }
    }

    fun decodeOrientedBitmap(uri: Uri, rotationDegrees: Int): Bitmap {
        val resolver = context!!.contentResolver
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass reads only the size. If no stream opens, the sizes stay at their unset values
        // and require throws.
        resolver.openInputStream(uri)?.use { input -> BitmapFactory.decodeStream(input, null, bounds) }
        require(bounds.outWidth > 0 && bounds.outHeight > 0) { "有图片无法解码" }

        var sampleSize = 1
        val maxDimension = 2800
        // For a 6000x4000 image, 6000/2 = 3000 > 2800 gives a sample size of 2, then 6000/4 = 1500
        // stops the loop, so it decodes to about 3000x2000.
        while (
            bounds.outWidth / (sampleSize * 2) > maxDimension ||
            bounds.outHeight / (sampleSize * 2) > maxDimension
        ) {
            sampleSize *= 2
        }

        val decoded = resolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(
                input,
                null,
                BitmapFactory.Options().apply { inSampleSize = sampleSize },
            )
        } ?: error("有图片无法解码")

        // A third stream is read for EXIF. A parse failure or a missing stream counts as normal
        // orientation.
        val orientation = resolver.openInputStream(uri)?.use { input ->
            runCatching { ExifInterface(input).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL) }
                .getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        } ?: ExifInterface.ORIENTATION_NORMAL

        val matrix = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.setScale(1f, -1f)
            // postScale applies the mirror after the rotation.
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
        }
        // The caller's rotation is added after the EXIF correction, so EXIF 90 plus 90 gives 180.
        if (rotationDegrees != 0) matrix.postRotate(rotationDegrees.toFloat())
        if (matrix.isIdentity) return decoded

        // createBitmap can return its source, so the source is recycled only when a new bitmap was
        // made.
        return Bitmap.createBitmap(decoded, 0, 0, decoded.width, decoded.height, matrix, true).also { rotated ->
            if (rotated !== decoded) decoded.recycle()
        }
    }

    fun createOutputFile(prefix: String): File {
        // The stamp has minute precision, and the nanoTime suffix keeps names made in the same
        // minute apart.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(Date())
        return File(workDirectory, "${prefix}_${stamp}_${System.nanoTime()}.pdf")
    }

    fun deletePendingFile(uri: Uri) {
        if (uri.scheme != "file") return

        val pendingDirectory = File(workDirectory, "pending").canonicalFile
        val candidate = runCatching {
            File(requireNotNull(uri.path)).canonicalFile
        }.getOrNull() ?: return

        // Canonical paths resolve ".." and links. The added separator keeps the pending folder
        // itself and siblings like "pending2" from matching.
        if (candidate.path.startsWith(pendingDirectory.path + File.separator)) {
            candidate.delete()
        }
    }
}
