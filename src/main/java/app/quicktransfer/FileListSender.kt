/*
 * Validates a list of TransferFile entries against the protocol limits and writes them as a type-1
 * file-list message. The JSON is hand-built, with PeerStore.escape on free-text fields, and is
 * read back by FileListParser. The limits here mirror the parser's checks, so a list that passes
 * here should also pass there.
 */
package app.quicktransfer

import app.transfer.TransferFile
import logging.AppLogger
import java.io.DataOutputStream

class FileListSender(private val files: List<TransferFile>, private val session: PeerStore, private val stream: DataOutputStream) {

    suspend fun send() {
        // These checks run before any JSON is built or bytes are written, so a failure sends
        // nothing.
        if (files.size !in 1..20) {
            throw IllegalArgumentException("文件数量超出协议限制")
        }
        files.forEach { file ->
            PeerStore.validateId(file.fileId)
            if (file.fileName.length !in 1..255) {
                throw IllegalArgumentException("文件名长度异常")
            }
            if (file.mimeType.length > 128) {
                throw IllegalArgumentException("文件类型长度异常")
            }
            if (file.fileSize !in 1L..4294967296L) {
                throw IllegalArgumentException("文件大小异常")
            }
            if (file.totalChunks !in 1..16384) {
                throw IllegalArgumentException("文件分块数量异常")
            }
        }
        files.fold(0L) { acc, file -> Math.addExact(acc, file.fileSize) }.also { totalSize ->
            if (totalSize > 4294967296L) {
                throw IllegalArgumentException("文件总大小超出协议限制")
            }
        }
        val json = buildString {
            append("[")
            files.forEachIndexed { idx, f ->
                if (idx > 0) append(",")
                append("{")
                // fileId is inserted without escaping. It has just passed PeerStore.validateId
                // above.
                append("\"fileId\":\"${f.fileId}\",")
                append("\"fileName\":\"${PeerStore.escape(f.fileName)}\",")
                append("\"fileType\":\"${f.fileType.name}\",")
                append("\"fileSize\":${f.fileSize},")
                append("\"mimeType\":\"${PeerStore.escape(f.mimeType)}\",")
                // Chunks are 512 KiB each
                val totalChunks = ((f.fileSize + 524288L - 1) / 524288L).toInt()
                append("\"totalChunks\":$totalChunks")
                // Only hashes stored with the "sha256:" prefix are sent. Any other md5 value is
                // left out of the message.
                f.md5?.takeIf { it.startsWith("sha256:") }?.let { sha256 ->
                    append(",\"sha256\":\"${PeerStore.escape(sha256.removePrefix("sha256:"))}\"")
                }
                // The app fields are cut to the parser's length limits, so long metadata is
                // shortened rather than rejected.
                f.metadata?.let { meta ->
                    append(",\"appPackageName\":\"${PeerStore.escape(
                        meta.packageName.take(255))}\"")
                    append(",\"appName\":\"${PeerStore.escape(
                       meta.appName.take(160))}\"")
                    append(",\"appVersionName\":\"${PeerStore.escape(
                        meta.versionName.take(80))}\"")
                    append(",\"appVersionCode\":${meta.versionCode}")
                    append(",\"appMinSdk\":${meta.minSdk}")
                }
                append("}")
            }
            append("]")
        }
        val jsonBytes = json.toByteArray(Charsets.UTF_8)
        // 262144 is the same length ceiling that FileListParser passes to readLength.
        if (jsonBytes.size > 262144) {
            throw IllegalArgumentException("文件清单超出协议限制")
        }
        AppLogger.tag("QuickTransfer")
        AppLogger.log(files.size, jsonBytes.size)
        // Message type 1: file list
        stream.writeInt(1)
        stream.writeInt(jsonBytes.size)
        stream.write(jsonBytes)
        stream.flush()
        AppLogger.log()
    }
}
