/*
 * Copies images from content Uris into per-session cache folders, reads their EXIF orientation and
 * pixel size, and builds CollageImage records. createSession makes an id with sources and results
 * folders. importImage streams a Uri into a .part file under sources, renames it, then reads EXIF
 * and bounds, deleting its files if any step fails. runTracked records the caller's coroutine Job
 * in activeJobs so waitForIdle can cancel and join it. The instance registers itself with the
 * ListenerRegistry when constructed.
 */
package app.image.importer

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.exifinterface.media.ExifInterface
import app.cache.CacheManager
import app.cache.ListenerRegistry
import app.collage.model.CollageImage
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class ImageImporter(
    internal val context: Context,
    @JvmField internal val appCacheManager: CacheManager,
    cacheCleanupCoordinator: ListenerRegistry
) {
    /**
     * Holds the Jobs of callers currently inside runTracked; each is removed in that method's
     * finally block.
     */
    private val activeJobs = ConcurrentHashMap.newKeySet<Job>()
    /**
     * Holds the ids returned by createSession; it is handed to pruneSessions and emptied by
     * waitForIdle.
     */
    internal val activeSessions = ConcurrentHashMap.newKeySet<String>()

    /**
     * SupervisorJob keeps a failing child from cancelling its siblings or the scope.
     */
    internal val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The registry keeps a reference to this instance from construction onward.
     */
    init { cacheCleanupCoordinator.listeners.add(this) }

    @JvmName("decodeBounds")
    suspend fun decodeBounds(file: File): Result<Pair<Int, Int>> =
        withContext(Dispatchers.IO + NonCancellable) {
            runCatching { decodeSize(file, false) }
        }

    suspend fun createSession(): String {
        // The set is pruned before the new id is added, so the new id is not part of what
        // pruneSessions receives.
        appCacheManager.pruneSessions(activeSessions)
        val id = UUID.randomUUID().toString()
        activeSessions.add(id)
        File(appCacheManager.getGarviRoDir(), "$id/sources").mkdirs()
        File(appCacheManager.getGarviRoDir(), "$id/results").mkdirs()
        return id
    }

    /**
     * Cancels every tracked job, forgets the active sessions and reports
     * whether no tracked job is still active.
     */
    suspend fun waitForIdle(): Boolean {
        // A snapshot is iterated because runTracked removes jobs from the set concurrently.
        // Joining waits until each job's finally block has run.
        for (job in activeJobs.toList()) {
            job.cancelAndJoin()
        }
        activeSessions.clear()
        // A job registered after the snapshot is not cancelled and can still make this return
        // false.
        return activeJobs.none { it.isActive }
    }

    fun createResultFile(sessionId: String): File {
        val directory = File(appCacheManager.getGarviRoDir(), "$sessionId/results")
        directory.mkdirs()
        // The name depends only on the millisecond clock, so two calls within the same millisecond
        // produce the same file.
        return File(directory, "collage_${System.currentTimeMillis()}.jpg")
    }

    /**
     * Deletes the copied source files of images that are no longer part of the collage.
     */
    suspend fun deleteImages(images: List<CollageImage>) {
        // NonCancellable lets the deletion finish even if the caller is cancelled. A failed delete
        // is ignored.
        withContext(Dispatchers.IO + NonCancellable) {
            images.forEach { it.sourceFile.delete() }
        }
    }

    suspend fun <T> runTracked(block: suspend () -> T): T {
        // If the context has no Job, nothing is tracked and the block still runs.
        val job = coroutineContext[Job]
        job?.let(activeJobs::add)
        try {
            return block()
        } finally {
            job?.let(activeJobs::remove)
        }
    }

    companion object {
        @Throws(IOException::class)
        suspend fun importImage(
            importer: ImageImporter,
            sessionId: String,
            uri: Uri,
            sourceName: String,
        ): CollageImage {
            val contentResolver = importer.context.contentResolver
            val mimeType = contentResolver.getType(uri).orEmpty().let { if (it.isBlank()) "image/*" else it }
            val isHeic = mimeType.contains("heic", ignoreCase = true) ||
                    mimeType.contains("heif", ignoreCase = true) ||
                    sourceName.endsWith(".heic", ignoreCase = true) ||
                    sourceName.endsWith(".heif", ignoreCase = true)
            // HEIC bounds decoding uses ImageDecoder, which needs API 28 (P).
            if (isHeic && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                throw IllegalStateException("当前系统不支持 HEIC/HEIF")
            }
            val extension = when {
                isHeic -> "heic"
                mimeType.contains("png") -> "png"
                mimeType.contains("webp") -> "webp"
                else -> "jpg"
            }
            val directory = File(importer.appCacheManager.getGarviRoDir(), "$sessionId/sources").apply { mkdirs() }
            val imageId  = UUID.randomUUID().toString()
            // The copy goes to the .part file first, so the final name only exists once the copy
            // is complete.
            val tempFile = File(directory, "$imageId.$extension.part")
            val savedFile = File(directory, "$imageId.$extension")

            try {
                contentResolver.openInputStream(uri)?.use { stream ->
                    tempFile.outputStream().buffered().use { output ->
                        val buf = ByteArray(DEFAULT_BUFFER_SIZE)
                        while (true) {
                            // This check lets cancellation stop the copy between chunks. The
                            // resulting exception reaches the catch below, which deletes the
                            // partial file.
                            coroutineContext.ensureActive()
                            val len = stream.read(buf)
                            if (len < 0) break
                            output.write(buf, 0, len)
                        }
                    }
                } ?: throw IllegalStateException("无法打开图片")

                // An empty copy is rejected before the rename.
                if (tempFile.length() <= 0L) throw IllegalStateException("图片内容为空")
                if (!tempFile.renameTo(savedFile)) throw IllegalStateException("无法完成图片导入")
            } catch (error: Throwable) {
                tempFile.delete()
                throw error
            }

            // If EXIF cannot be read, exif is null and the steps below fall back to normal
            // orientation, no rotation and no flip.
            val exif = runCatching { ExifInterface(savedFile.absolutePath) }
                .getOrNull()

            // 放在最外层，确保 EXIF/bounds 任何步骤抛出异常都能删文件
            return try {
                val exifOrientation = exif?.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL,
                ) ?: ExifInterface.ORIENTATION_NORMAL
                // For HEIC, EXIF rotation and flip are ignored, and the orientation is stored as
                // normal.
                val rotationDegrees = if (isHeic) 0 else exif?.rotationDegrees ?: 0
                val flipHorizontally = if (isHeic) false else exif?.isFlipped ?: false
                val (width, height) = decodeSize(savedFile, isHeic)
                // BitmapFactory reports -1 when it cannot decode the file, and HEIC decoding
                // leaves 0 if the listener never runs. Both cases fail this check.
                if (width <= 0 || height <= 0) {
                    throw IllegalArgumentException("无法解析图片尺寸")
                }

                CollageImage(
                    id                  = imageId,
                    sourceFile          = savedFile,
                    displayName         = sourceName,
                    mimeType            = mimeType,
                    sourceWidth         = width,
                    sourceHeight        = height,
                    exifOrientation     = if (isHeic) ExifInterface.ORIENTATION_NORMAL else exifOrientation,
                    rotationDegrees     = rotationDegrees,
                    isFlipped           = flipHorizontally,
                    usesImageDecoder    = isHeic,
                )
            } catch (error: Throwable) {
                // Once the rename has succeeded, any failure deletes the saved copy and rethrows
                // the error.
                savedFile.delete()
                throw error
            }
        }

        @RequiresApi(Build.VERSION_CODES.P)
        private fun decodeHeicSize(file: File): Pair<Int, Int> {
            var width = 0
            var height = 0
            // The header listener captures the size, but the full bitmap is still decoded and then
            // recycled right away.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(file)) { _, info, _ ->
                width = info.size.width
                height = info.size.height
            }.recycle()
            return width to height
        }

        @Throws(IOException::class)
        private fun decodeSize(file: File, isHeic: Boolean): Pair<Int, Int> {
            if (isHeic && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return decodeHeicSize(file)
            }

            val options = BitmapFactory.Options().apply {
                // Only the bounds are decoded, so no pixel memory is allocated.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(file.absolutePath, options)
            return options.outWidth to options.outHeight
        }
    }
}
