/*
 * Manages privacy-watermark sessions, from a scratch folder under the cache directory to a saved
 * database record. createSession makes a folder and a properties file for a new session whose page
 * list starts empty. The save, export and share methods read the session's first page and, when
 * text is given, draw a tiled watermark over it first. Their output goes to the MediaStore
 * gallery, to a document URI the user picked, or to a FileProvider URI. The first save of a
 * session that has pages also copies the image into filesDir and inserts a row, which
 * observeSessions then emits.
 */
package R

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Properties
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

import com.dalvovio.feature.valvono.data.DocumentScanDao
import com.dalvovio.feature.valvono.data.DocumentScanEntity
import session.PageSource
import session.CaptureResult as PendingFile
import session.Plan
import session.WatermarkRecord

/**
 * 隐私水印会话与记录的存储仓库。
 * 负责会话目录、水印图片导出、相册保存以及数据库记录。
 */
class WatermarkRepository(
    @JvmField val context: Context,
    val database: DocumentScanDao
) {
    /**
     * FileProvider.getUriForFile accepts only files under a path configured for this authority and
     * throws IllegalArgumentException for any other file.
     */
    @JvmField
    val fileProviderAuthority = context.packageName + ".fileprovider"
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance through this
     * ThreadLocal.
     */
    val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
    }

    /**
     * Emits only rows whose saveState is 'saved', newest first. The Flow runs the query again
     * whenever the document_scans table changes, because that table is passed to createFlow. Each
     * row is mapped through toRecord.
     */
    fun observeSessions(): Flow<List<WatermarkRecord>> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT * FROM document_scans WHERE saveState = 'saved' ORDER BY createdAt DESC",
            0
        )
        return CoroutinesRoom.createFlow(database.db, false, arrayOf("document_scans"), ScanQueryCallable(database, query, 1))
            .map { records -> records.map { it.toRecord() } }
    }

    /**
     * Runs on the IO dispatcher and only wraps the stored file path, so it does not check that the
     * file still exists.
     */
    suspend fun shareRecord(record: WatermarkRecord): Uri = withContext(Dispatchers.IO) {
        FileProvider.getUriForFile(context, fileProviderAuthority, record.file)
    }

    /** A content URI for sharing a saved record's image. */
    suspend fun updateSession(record: WatermarkRecord): Uri = shareRecord(record)

    /** The saved record with this id, or null when there is none. */
    suspend fun findRecord(id: String): WatermarkRecord? = database.findById(id)?.toRecord()

    /**
     * Inserts the session's picture into the album, watermarked when text is given, and records
     * it on the first save.
     */
    suspend fun saveDocumentToAlbum(document: PendingFile, watermarkText: String?): Uri = withContext(Dispatchers.IO) {
        // With blank or null text the first page is used unchanged. Either branch throws
        // NoSuchElementException when the session has no pages.
        val output = if (watermarkText.isNullOrBlank()) document.pages.first() else renderWatermark(document, watermarkText)
        // The gallery insert runs before the record is saved, so a gallery failure leaves no
        // database row behind.
        val uri = insertGalleryImage(output)
        saveRecordIfMissing(document, output)
        uri
    }

    /** Writes the session's picture to a location the user chose (CreateDocument). */
    suspend fun saveImageToAlbum(image: Uri, document: PendingFile, watermarkText: String?): Uri = withContext(Dispatchers.IO) {
        // Same branch as saveDocumentToAlbum, but the bytes go to the URI the user chose. That
        // same URI is returned.
        val output = if (watermarkText.isNullOrBlank()) document.pages.first() else renderWatermark(document, watermarkText)
        copyFileToUri(image, output)
        saveRecordIfMissing(document, output)
        image
    }

    /** A content URI to share the session's picture, watermarked when text is given. */
    suspend fun renameSession(session: PendingFile, watermark: String?): Uri = withContext(Dispatchers.IO) {
        // Shares without saving a record. The rendered file is written to the session's exports
        // folder.
        val output = if (watermark.isNullOrBlank()) session.pages.first() else renderWatermark(session, watermark)
        FileProvider.getUriForFile(context, fileProviderAuthority, output)
    }

    /**
     * Always renders a watermark, even for blank text, and records the session on its first
     * export.
     */
    suspend fun exportWatermarked(pending: PendingFile, text: String): Uri = withContext(Dispatchers.IO) {
        val output = renderWatermark(pending, text)
        saveRecordIfMissing(pending, output)
        FileProvider.getUriForFile(context, fileProviderAuthority, output)
    }

    /**
     * The UUID names both the session folder and, later, the record folder and database id. The
     * title appends the current time in yyyyMMdd_HHmmss form.
     */
    fun createSession(plan: Plan): PendingFile {
        val id = UUID.randomUUID().toString()
        val dir = File(sessionsDir, id).apply { mkdirs(); setLastModified(System.currentTimeMillis()) }
        val session = PendingFile(
            id = id,
            title = "隐私水印_" + dateFormat.get().format(Date()),
            plan = plan,
            source = PageSource.OTHER,
            dir = dir,
            pages = emptyList(),
            createdAt = System.currentTimeMillis()
        )
        // The properties file is written while pages is still empty. Pages are expected to be
        // filled in before any save method runs.
        session.writeProperties()
        return session
    }

    /**
     * Copies the image out of the cache into filesDir so the record outlives a cache clear. The
     * row always stores pageCount 1 and source "OTHER". Its createdAt is the save time, not the
     * session's createdAt.
     */
    suspend fun persistRecord(pending: PendingFile, file: File): WatermarkRecord {
        val recordsDir = File(context.filesDir, "privacy_watermark_records").apply { mkdirs() }
        val outputDir = File(recordsDir, pending.id).apply { mkdirs() }
        val saved = File(outputDir, "page_1.jpg")
        file.copyTo(saved)
        val thumbFile = File(outputDir, "thumb.jpg")
        // A 4000x3000 image decodes at sample 16 to about 250x188, which the next step shrinks to
        // 240x180.
        val bitmap = decodeSampled(saved, 480)
        // When decoding fails, the record is stored with a null thumbnail path.
        val thumb: File? = if (bitmap == null) null else {
            // 缩略图最长边缩放到 240 像素
            val scale = 240f / maxOf(bitmap.width, bitmap.height)
            val scaled = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt().coerceAtLeast(1),
                (bitmap.height * scale).toInt().coerceAtLeast(1),
                true
            )
            thumbFile.parentFile?.mkdirs()
            thumbFile.outputStream().use { scaled.compress(Bitmap.CompressFormat.JPEG, 85, it) }
            bitmap.recycle()
            scaled.recycle()
            thumbFile
        }
        val now = System.currentTimeMillis()
        val entity = DocumentScanEntity(
            id = pending.id,
            title = pending.title,
            tag = "隐私水印",
            source = "OTHER",
            mode = pending.plan.name,
            saveState = "saved",
            filePath = saved.absolutePath,
            thumbnailPath = thumb?.absolutePath,
            pageCount = 1,
            fileSize = saved.length(),
            isFavorite = false,
            createdAt = now,
            updatedAt = now
        )
        // Writes the row inside a transaction (the true argument) through the repository's write
        // callable.
        CoroutinesRoom.execute(database.db, true, ScanWriteCallable(0, database, entity))
        return entity.toRecord()
    }

    /**
     * A record is made only once per session id. Later saves with different watermark text do not
     * update the stored image or row.
     */
    suspend fun saveRecordIfMissing(pending: PendingFile, file: File) {
        if (database.findById(pending.id) == null && pending.pages.isNotEmpty()) {
            persistRecord(pending, file)
        }
    }

    /**
     * Draws the text in rows and columns over a copy of the first page, rotated -28 degrees about
     * the centre, and writes a JPEG at quality 92 to exports/watermarked_<id>.jpg.
     */
    fun renderWatermark(pending: PendingFile, text: String): File {
        val exportsDir = File(pending.dir, "exports")
        exportsDir.mkdirs()
        val output = File(exportsDir, "watermarked_" + pending.id + ".jpg")
        // If the page cannot be decoded, the path is returned and nothing is written to it.
        val bitmap = decodeSampled(pending.pages.first(), 2560) ?: return output
        // A decoded bitmap may be immutable, so drawing happens on a mutable ARGB_8888 copy.
        val canvasBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(canvasBitmap)
        val width = canvasBitmap.width.toFloat()
        val height = canvasBitmap.height.toFloat()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Alpha 58 of 255 gives about 23% opacity.
            color = Color.argb(58, 32, 38, 48)
            // For a 2000x1500 bitmap, 1500/18 ≈ 83 is clamped to 72. For 600x400, 400/18 ≈ 22 is
            // raised to 28.
            textSize = (minOf(width, height) / 18f).coerceIn(28f, 72f)
            isFakeBoldText = true
        }
        // For 2000x1500 the steps are 1160 and 270. x runs from -2000 to below 4000 (6 columns)
        // and y from -1500 to below 3000 (17 rows), which gives 102 drawText calls.
        val stepX = 0.58f * width
        val stepY = 0.18f * height
        // 旋转画布后在超出图片范围的区域平铺文字，保证旋转后整张图都被覆盖
        canvas.save()
        canvas.rotate(-28f, width / 2f, height / 2f)
        var y = -height
        while (y < height * 2f) {
            var x = -width
            while (x < width * 2f) {
                canvas.drawText(text, x, y, paint)
                x += stepX
            }
            y += stepY
        }
        canvas.restore()
        output.parentFile?.mkdirs()
        output.outputStream().use { canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        bitmap.recycle()
        canvasBitmap.recycle()
        return output
    }

    /**
     * Despite the parameter name, minSide caps the longest side. The sample doubles until the
     * longest side divided by it is at most minSide. For 4000 px and a cap of 2560, the sample
     * becomes 2 (2000 px).
     */
    fun decodeSampled(file: File, minSide: Int): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        // When the bounds cannot be read, for example with a missing or non-image file, sample
        // stays 1 and the final decode usually returns null.
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            val size = maxOf(bounds.outWidth, bounds.outHeight)
            while (size / sample > minSide) sample *= 2
        }
        val options = BitmapFactory.Options().apply {
            inSampleSize = sample
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    private fun DocumentScanEntity.toRecord(): WatermarkRecord {
        // A source string that is not a PageSource constant falls back to OTHER instead of
        // throwing.
        val sourceType = runCatching { PageSource.valueOf(source) }.getOrDefault(PageSource.OTHER)
        return WatermarkRecord(
            id,
            title,
            tag,
            sourceType,
            mode,
            File(filePath),
            thumbnailPath?.let { File(it) },
            pageCount,
            fileSize,
            isFavorite,
            createdAt,
            updatedAt
        )
    }

    /**
     * Only the three pure rotation tags map to degrees. Mirrored orientations, a missing tag and
     * any read error all give 0.
     */
    fun readExifOrientation(file: File): Int = runCatching {
        when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }.getOrDefault(0)

    /**
     * Always recycles the input bitmap, so the caller must not use it after this call. The
     * identity check prevents recycling the same bitmap twice when no rotation was applied.
     */
    fun saveRotatedJpeg(degrees: Int, bitmap: Bitmap, out: File) {
        val oriented = if (degrees == 0) bitmap else {
            val m = Matrix().apply { postRotate(degrees.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, m, true)
        }
        out.parentFile?.mkdirs()
        out.outputStream().use { oriented.compress(Bitmap.CompressFormat.JPEG, 92, it) }
        if (oriented !== bitmap) oriented.recycle()
        bitmap.recycle()
    }

    /**
     * The plan name is stored under the key "source".
     */
    fun PendingFile.writeProperties() {
        val file = File(dir, "session.properties")
        val properties = Properties().apply {
            setProperty("title", title)
            setProperty("source", plan.name)
            setProperty("createdAt", createdAt.toString())
        }
        file.outputStream().use { properties.store(it, null) }
    }

    /**
     * Requires API 29 (Q) or higher, because RELATIVE_PATH and IS_PENDING exist only from that
     * level. Below it the method throws and the caller is told to use the system save dialog.
     */
    fun insertGalleryImage(source: File): Uri {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) throw IllegalStateException("Android 9 及以下请通过系统文件保存窗口选择位置")
        val now = System.currentTimeMillis()
        // Names have one-second resolution, so two saves within the same second ask for the same
        // display name.
        val name = "PrivacyWatermark_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date(now)) + ".jpg"
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_TAKEN, now)
            // DATE_TAKEN is in milliseconds, while DATE_ADDED and DATE_MODIFIED are in seconds.
            put(MediaStore.Images.Media.DATE_ADDED, now / 1000L)
            put(MediaStore.Images.Media.DATE_MODIFIED, now / 1000L)
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera")
            // IS_PENDING=1 keeps the entry hidden from other apps until the bytes are written.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: throw IllegalStateException("无法创建相册图片")
        try {
            resolver.openOutputStream(uri, "w")?.use { out ->
                source.inputStream().use { input -> input.copyTo(out) }
            } ?: throw IllegalStateException("无法写入相册图片")
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            // Clearing IS_PENDING publishes the image. An update count of zero is treated as
            // failure.
            if (resolver.update(uri, values, null, null) <= 0) throw IllegalStateException("无法完成相册图片保存")
            return uri
        } catch (error: Throwable) {
            // Deletes the half-created entry so no empty pending item stays in the gallery. Errors
            // during the delete are ignored so the original error is the one rethrown.
            try { resolver.delete(uri, null, null) } catch (_: Throwable) {}
            throw error
        }
    }

    fun copyFileToUri(uri: Uri, source: File) {
        try {
            context.contentResolver.openOutputStream(uri, "w")?.use { out ->
                source.inputStream().use { input -> input.copyTo(out) }
            } ?: throw IllegalStateException("无法打开保存位置")
        } catch (error: Throwable) {
            // On failure, the document at the user-chosen URI is deleted, not only the partial
            // bytes.
            try { context.contentResolver.delete(uri, null, null) } catch (_: Throwable) {}
            throw error
        }
    }

    /**
     * Copies into a ".part" file first and renames it only after a non-empty copy. The output path
     * therefore never holds a partial image.
     */
    fun copyUriToFile(uri: Uri, output: File) {
        output.parentFile?.mkdirs()
        val tempFile = File(output.parentFile, output.name + ".part")
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                tempFile.outputStream().buffered().use { out -> input.copyTo(out) }
            } ?: throw IllegalStateException("无法打开所选图片")
            if (tempFile.length() <= 0L) throw IllegalStateException("所选图片内容为空")
            if (!tempFile.renameTo(output)) throw IllegalStateException("无法完成图片导入")
        } catch (error: Throwable) {
            tempFile.delete()
            throw error
        }
    }

    /**
     * A getter, not a stored value. Each access builds the path again and calls mkdirs. Because it
     * is under cacheDir, the system may remove unsaved sessions.
     */
    val sessionsDir: File get() = File(context.cacheDir, "privacy_watermark_sessions").apply { mkdirs() }
}
