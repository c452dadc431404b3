/*
 * Exports a rendered poster bitmap in one of two ways: into the shared Pictures collection through
 * MediaStore, or to another app through the system share sheet. saveToGallery builds a MediaStore
 * row and writes a PNG stream into it. On Q and later it then publishes the row by clearing its
 * pending flag. shareImage turns an existing file into a content URI through FileProvider and
 * launches a chooser. The class keeps no state, so the two methods can be called in any order.
 */
package app.settings.share

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File

class PosterExport {

    /**
     * Returns true only after the PNG is written and, on Q and later, the pending flag is cleared.
     * If compress fails or any step throws, the inserted row is deleted and the method returns
     * false.
     */
    fun saveToGallery(context: Context, bitmap: Bitmap): Boolean {
        val resolver = context.contentResolver
        // Each call reads the current millisecond time, so saves made in different milliseconds
        // get different names.
        val fileName = "ark_poster_${System.currentTimeMillis()}.png"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // Android 10 引入 Scoped Storage（分区存储），必须使用 RELATIVE_PATH 写入公共目录。
            // Android 9 及以下可直接写入外部存储，但需 WRITE_EXTERNAL_STORAGE 权限。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/方舟工具箱")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            } else {
                val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "方舟工具箱")
                dir.mkdirs()
                put(MediaStore.MediaColumns.DATA, File(dir, fileName).absolutePath)
            }
        }
        // 创建 MediaStore 条目并写入 PNG 数据。PNG 是无损格式，适合二维码和海报。
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            ?: return false
        return runCatching {
            // check turns a false result from compress into an exception, so the getOrElse branch
            // removes the row. The quality value 100 has no effect for PNG.
            resolver.openOutputStream(uri)?.use { output ->
                check(bitmap.compress(Bitmap.CompressFormat.PNG, 100, output))
            } ?: return@runCatching false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // 写入完成后清除 IS_PENDING 标志，文件才会对其他应用可见。
                contentValues.clear()
                // Because the values were cleared first, this update sends only IS_PENDING and not
                // the name, type or path put earlier.
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, contentValues, null, null)
            }
            true
        }.getOrElse {
            // 写入失败时删除已创建的空条目，避免相册中残留无效文件。
            resolver.delete(uri, null, null)
            false
        }
    }

    /**
     * 通过系统分享面板发送图片。
     *
     * 与 [saveToGallery] 不同，此方法不写入公共存储——
     * FileProvider 将文件转为 content:// URI，并授权目标应用读取。
     */
    fun shareImage(context: Context, text: String?, file: File, chooserTitle: String?) {
        // The authority must match a declared FileProvider, and the file must lie inside one of
        // its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            // The MIME type is always PNG, whatever the file actually holds.
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            // FLAG_GRANT_READ_URI_PERMISSION 确保目标应用能读取此 URI。
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Intent.createChooser 弹出系统分享面板。
        context.startActivity(Intent.createChooser(intent, chooserTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
