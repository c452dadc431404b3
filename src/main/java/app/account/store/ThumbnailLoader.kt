/*
 * Loads an item's thumbnail, first from a per-user file cache under the app's files directory,
 * otherwise by downloading it. A download is read with a 128 KiB cap and checked to be 1 to 1024
 * pixels per side before it is decoded. It is then written to the cache under the repository
 * mutex, only if the same user and counter value still hold. Any exception yields null, but
 * coroutine cancellation is rethrown.
 */
package app.account.store

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

suspend fun LearningCloudRepository.ThumbnailLoader(itemId: String): Bitmap? {
    val userId = sessions.currentSession()?.userId ?: return null
    // The counter is read before the download so that a change during it blocks the cache write.
    val startVersion = counter.get()
    val cache = sessions.currentSession()?.userId
        ?.let { File(context.filesDir, "learning_cloud/$it/thumbs/$itemId.jpg") }
        ?.takeIf { it.isFile }
    if (cache != null) return BitmapFactory.decodeFile(cache.absolutePath)
    return try {
        val response = api.fetchThumbnail(itemId)
        if (!response.isSuccessful) {
            response.errorBody()?.close()
            return null
        }
        val bytes = response.body()?.use { body ->
            ByteArrayOutputStream().also { output ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer); if (read < 0) break
                        // Going past the cap throws, and the generic catch turns that into null.
                        if (output.size() + read > 128 * 1024) error("封面过大")
                        output.write(buffer, 0, read)
                    }
                }
            }.toByteArray()
        } ?: return null
        val dimensions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, dimensions)
        // The bounds-only decode rejects empty or oversized images before a full pixel decode, so
        // a 2000x500 image returns null.
        if (dimensions.outWidth !in 1..1024 || dimensions.outHeight !in 1..1024) return null
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
        mutex.withLock {
            // Only cache the thumbnail if the account did not change during the download.
            if (sessions.currentSession()?.userId != userId || counter.get() != startVersion) error("账号已切换")
            File(context.filesDir, "learning_cloud/$userId/thumbs/$itemId.jpg").also { it.parentFile?.mkdirs() }.writeBytes(bytes)
        }
        bitmap
    } catch (error: CancellationException) {
        throw error
    } catch (exception: Exception) {
        null
    }
}
