/*
 * Encodes the accepted file ids as a JSON array and sends them as the type-2 acknowledgement that
 * FileAckReader expects.
 */
package app.quicktransfer

import logging.AppLogger
import java.io.DataOutputStream
import org.json.JSONArray

class FileAckSender(private val fileIds: ArrayList<String>, private val stream: DataOutputStream) {

    suspend fun send() {
        val jsonBytes = JSONArray().apply { fileIds.forEach(::put) }.toString().toByteArray(Charsets.UTF_8)
        // The count and size limits are checked before anything is written, so a rejected list
        // leaves the stream untouched.
        if (fileIds.size > 20) {
            throw IllegalArgumentException("确认文件数量超出协议限制")
        }
        if (jsonBytes.size > 8192) {
            throw IllegalArgumentException("文件确认超出协议限制")
        }
        AppLogger.tag("QuickTransfer")
        AppLogger.log(fileIds.size, jsonBytes.size)
        // Message type 2: file list acknowledgement
        stream.writeInt(2)
        stream.writeInt(jsonBytes.size)
        stream.write(jsonBytes)
        stream.flush()
    }
}
