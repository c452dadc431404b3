/*
 * Reads the length-prefixed JSON file list sent by FileListSender and turns each entry into a
 * pending TransferFile. Every field is checked against the same protocol limits the sender
 * applies, and the first bad field aborts the whole list with an exception. The optional hash and
 * app metadata are carried over into the TransferFile when present. The caller is expected to have
 * already consumed the message type, because this method starts at the length field.
 */
package app.quicktransfer

import app.transfer.AppTransferMetadata
import app.transfer.FileType
import app.transfer.TransferFile
import app.transfer.TransferStatus
import logging.AppLogger
import java.io.DataInputStream
import java.util.regex.Pattern
import org.json.JSONArray

class FileListParser(private val stream: DataInputStream, private val session: PeerStore) {

    suspend fun parse(): List<TransferFile> {
        val jsonLength = stream.readLength(262144, "文件清单")
        val jsonBytes = ByteArray(jsonLength).also { stream.readFully(it) }
        val json = String(jsonBytes, Charsets.UTF_8)
        AppLogger.tag("QuickTransfer")
        AppLogger.log(jsonLength)
        val files = mutableListOf<TransferFile>()
        val arr = JSONArray(json)
        // An empty list is rejected as well as one with more than 20 files.
        if (arr.length() !in 1..20) {
            throw IllegalArgumentException("文件数量超出协议限制")
        }
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val fileId = obj.getString("fileId").also { PeerStore.validateId(it) }
            val fileName = obj.getString("fileName")
            if (fileName.length !in 1..255) {
                throw IllegalArgumentException("文件名长度异常")
            }
            val sizeLong = obj.getLong("fileSize")
            // The upper bound 4294967296 is 4 GiB. The same cap applies again to the total of all
            // files below.
            if (sizeLong !in 1L..4294967296L) {
                throw IllegalArgumentException("文件大小异常")
            }
            // A missing or empty mimeType falls back to the octet-stream default before the length
            // check.
            val mimeType = obj.optString("mimeType", "application/octet-stream")
                .ifEmpty { "application/octet-stream" }
                .also {
                    if (it.length > 128) {
                        throw IllegalArgumentException("文件类型长度异常")
                    }
                }
            val totalChunks = obj.getInt("totalChunks")
            if (totalChunks !in 1..16384) {
                throw IllegalArgumentException("文件分块数量异常")
            }
            // Chunks are 512 KiB each
            val expectedTotalChunks = ((sizeLong + 524288L - 1) / 524288L).toInt()
            if (totalChunks != expectedTotalChunks) {
                throw IllegalArgumentException("文件分块数量与文件大小不一致")
            }
            // A blank or missing hash becomes null. A hash that is present must be exactly 64 hex
            // characters.
            val sha256 = obj.optString("sha256").takeIf { it.isNotBlank() }.also {
                if (it != null && !Pattern.compile("[0-9a-fA-F]{64}").matcher(it).matches()) {
                    throw IllegalArgumentException("文件校验值格式异常")
                }
            }
            // FileType.valueOf throws IllegalArgumentException for a name it does not know, which
            // rejects the list like the other checks.
            val fileType = FileType.valueOf(obj.getString("fileType"))
            // sessionId is left empty here. The hash is stored in md5 with a "sha256:" prefix, which
            // FileListSender strips when it sends.
            val file = TransferFile(
                fileId = fileId,
                sessionId = "",
                fileName = fileName,
                fileType = fileType,
                fileSize = sizeLong,
                mimeType = mimeType,
                localUri = null,
                md5 = sha256?.let { "sha256:" + it },
                transferredSize = 0L,
                totalChunks = totalChunks,
                completedChunks = 0,
                lastAckedChunk = -1,
                state = TransferStatus.PENDING
            )
            // Metadata is built only when appPackageName is present. The other app fields then
            // come from opt getters, which give an empty string or 0 when a field is absent.
            if (obj.has("appPackageName")) {
                file.metadata = AppTransferMetadata(
                    packageName = obj.optString("appPackageName")
                        .also {
                            if (it.length > 255) {
                                throw IllegalArgumentException("应用包名长度异常")
                            }
                        },
                    appName = obj.optString("appName")
                        .also {
                            if (it.length > 160) {
                                throw IllegalArgumentException("应用名称长度异常")
                            }
                        },
                    versionCode = obj.optLong("appVersionCode"),
                    versionName = obj.optString("appVersionName")
                        .also {
                            if (it.length > 80) {
                                throw IllegalArgumentException("应用版本长度异常")
                            }
                        },
                    minSdk = obj.optInt("appMinSdk")
                )
            }
            files.add(file)
        }
        // Math.addExact throws ArithmeticException instead of wrapping if the sum overflows.
        val totalSize = files.fold(0L) { acc, item -> Math.addExact(acc, item.fileSize) }
        if (totalSize > 4294967296L) {
            throw IllegalArgumentException("文件总大小超出协议限制")
        }

        AppLogger.tag("QuickTransfer")
        AppLogger.log(files.size)
        return files
    }
}
