/*
 * Copies tile files into the shared image store and hands out FileProvider uris for temporary
 * sharing. publishTo calls insert once per requested index and records success or failure per
 * tile, so one failed tile does not stop the others. cacheUris writes nothing and does not depend
 * on publishTo.
 */
package app.imagegrid.data

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.imagegrid.model.PublishResult
import java.io.File

/**
 * Writes cut tiles to the gallery folder DCIM/九宫格切图 and gives share uris for them.
 *
 * Tiles are written last index first with rising timestamps, so a gallery sorted newest first
 * lists them in publish order 01, 02, ...
 */
class GalleryPublisher(private val context: Context) {
    /**
     * An index with no file in files, or whose insert throws, is recorded as failed, and the loop
     * goes on with the next index.
     */
    fun publishTo(files: List<File>, indices: List<Int>): PublishResult {
        val saved = linkedMapOf<Int, Uri>()
        val failed = linkedSetOf<Int>()
        val base = System.currentTimeMillis()
        // Example: indices [0, 1, 2] are written as 2, 1, 0 at base, base+1 s and base+2 s, so
        // tile 01 gets the newest timestamp.
        indices.sortedDescending().forEachIndexed { order, index ->
            val file = files.getOrNull(index)
            val uri = file?.let { runCatching { insert(it, index, base + order * 1000L) }.getOrNull() }
            if (uri != null) saved[index] = uri else failed += index
        }
        // toSortedMap returns the saved tiles in ascending index order, whatever order they were
        // written in.
        return PublishResult(saved.toSortedMap(), failed)
    }

    private fun insert(file: File, index: Int, takenAt: Long): Uri {
        // Seconds of takenAt plus the 1-based index, e.g. takenAt 5000 with index 0 gives
        // grid_5_01.jpg.
        val name = String.format("grid_%d_%02d.jpg", takenAt / 1000, index + 1)
        val resolver = context.contentResolver
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.DATE_TAKEN, takenAt)
            put(MediaStore.Images.Media.DATE_ADDED, takenAt / 1000)
            put(MediaStore.Images.Media.DATE_MODIFIED, takenAt / 1000)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + FOLDER)
                // The pending flag hides the entry from other apps until the copy below has
                // finished and the flag is cleared.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            } else {
                // Before Q the folder has to exist on disk, and the row gets an absolute DATA path
                // instead of a relative one.
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), FOLDER).apply { mkdirs() }
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA, File(dir, name).absolutePath)
            }
        }
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("无法创建相册文件")
        try {
            val output = resolver.openOutputStream(uri) ?: throw IllegalStateException("无法写入相册")
            output.use { stream -> file.inputStream().use { it.copyTo(stream) } }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.update(uri, ContentValues().apply { put(MediaStore.Images.Media.IS_PENDING, 0) }, null, null)
            }
            return uri
        } catch (error: Exception) {
            // Removing the row keeps a failed copy from leaving an empty or pending gallery entry;
            // the rethrow lets publishTo count the index as failed.
            resolver.delete(uri, null, null)
            throw error
        }
    }

    /** Share uris of the tile files, through the app's FileProvider. */
    fun cacheUris(tiles: List<File>): List<Uri> =
        tiles.map { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) }

    private companion object {
        const val FOLDER = "九宫格切图"
    }
}
