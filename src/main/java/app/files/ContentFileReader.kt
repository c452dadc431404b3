/*
 * Turns picked content Uris into HomeworkBoxItem records holding name, MIME type and size.
 * readFilesAsync runs ImportPickedFilesSuspend on Dispatchers.IO with the Uri list, the limit flag
 * and this reader. readPickedFile handles one Uri through the private query helpers. It throws
 * IllegalArgumentException for anything other than images and PDF, and for files over the size
 * cap.
 */
package app.files

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.homework.ui.HomeworkBoxItem
import com.dalvovio.feature.homework.data.HomeworkDao
import kotlinx.coroutines.CoroutineScope

/** 把系统 SAF 返回的 Uri 转成应用内部可统一处理的文件元信息 */
class ContentFileReader(val context: Context, homeworkDao: HomeworkDao) {
    @Suppress("UNCHECKED_CAST")
    @JvmName("readFilesAsync")
    suspend fun readFilesAsync(uris: List<Uri>, limitFiles: Boolean): Result<List<HomeworkBoxItem>> = withContext(Dispatchers.IO, ImportPickedFilesSuspend(uris, limitFiles, this, null) as suspend CoroutineScope.() -> Result<List<HomeworkBoxItem>>)

    companion object {
        // This is 50 * 1024 * 1024, so the error message reports 50 MB.
        private const val MAX_FILE_SIZE_BYTES = 52428800L

        @JvmStatic
        fun readPickedFile(reader: ContentFileReader, uri: Uri, index: Int): HomeworkBoxItem {
            // The fallback name is 1-based, so index 0 gives 资料_1.
            val displayName = queryDisplayName(reader.context, uri) ?: "资料_${index + 1}"
            val mimeType = reader.context.contentResolver.getType(uri)?.takeIf { it.startsWith("image/") || it == "application/pdf" } ?: inferMimeType(displayName)
            if (!mimeType.startsWith("image/") && mimeType != "application/pdf") throw IllegalArgumentException("当前仅支持图片和 PDF")
            // A name without a dot gets .pdf for PDFs and .jpg for every image type, so "scan" as
            // image/png becomes "scan.jpg".
            val normalizedDisplayName = if (displayName.contains('.')) displayName else displayName + if (mimeType == "application/pdf") ".pdf" else ".jpg"
            val fileSizeBytes = queryFileSize(reader.context, uri)
            // A size of 0 from an unknown length passes this check.
            if (fileSizeBytes > MAX_FILE_SIZE_BYTES) throw IllegalArgumentException("$normalizedDisplayName " + "超过 " + (MAX_FILE_SIZE_BYTES / 1024 / 1024) + " MB")
            return HomeworkBoxItem(uri, normalizedDisplayName, mimeType, fileSizeBytes)
        }

        private fun queryDisplayName(context: Context, uri: Uri): String? =
            context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
                val columnIndex = cursor.getColumnIndex("_display_name")
                // A missing column, an empty cursor or a null cursor all give null.
                if (columnIndex >= 0 && cursor.moveToFirst()) cursor.getString(columnIndex) else null
            }

        private fun inferMimeType(displayName: String): String = when {
            displayName.endsWith(".pdf", ignoreCase = true) -> "application/pdf"
            displayName.endsWith(".png", ignoreCase = true) -> "image/png"
            displayName.endsWith(".webp", ignoreCase = true) -> "image/webp"
            displayName.endsWith(".heic", ignoreCase = true) -> "image/heic"
            displayName.endsWith(".heif", ignoreCase = true) -> "image/heif"
            // Suffix checks ignore case, so "A.JPEG" maps to image/jpeg.
            displayName.endsWith(".jpg", ignoreCase = true) || displayName.endsWith(".jpeg", ignoreCase = true) -> "image/jpeg"
            else -> "application/octet-stream"
        }

        private fun queryFileSize(context: Context, uri: Uri): Long {
            val size = context.contentResolver.query(uri, arrayOf("_size"), null, null, null)?.use { cursor ->
                val columnIndex = cursor.getColumnIndex("_size")
                if (columnIndex >= 0 && cursor.moveToFirst() && !cursor.isNull(columnIndex)) cursor.getLong(columnIndex) else null
            }
            // 查询不到 _size 时改用文件描述符长度，仍未知时为 0
            return size ?: context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { descriptor ->
                descriptor.length.takeIf { it >= 0L }
            } ?: 0L
        }
    }
}
