/*
 * Reads the peer's file-list acknowledgement, a type-2 message carrying a length-prefixed JSON
 * array of file ids. A wrong message type, too many ids or any id that fails validation throws,
 * and no partial list is returned.
 */
package app.quicktransfer

import logging.AppLogger
import java.io.DataInputStream
import org.json.JSONArray

class FileAckReader(private val stream: DataInputStream, private val session: PeerStore) {

    suspend fun read(): List<String> {
        val type = stream.readInt()
        // Message type 2 is the file list acknowledgement
        if (type != 2) {
            throw IllegalStateException("Expected file list ACK but got message type $type")
        }
        // The 8192 ceiling matches the byte limit that FileAckSender enforces on its side.
        val jsonLength = stream.readLength(8192, "文件确认")
        val jsonBytes = ByteArray(jsonLength).also { stream.readFully(it) }
        val json = String(jsonBytes, Charsets.UTF_8)
        val arr = JSONArray(json)
        if (arr.length() > 20) {
            throw IllegalArgumentException("确认文件数量超出协议限制")
        }
        val fileIds = ArrayList<String>(arr.length())
        for (i in 0 until arr.length()) {
            // Each id is checked by PeerStore.validateId before it is kept.
            fileIds.add(arr.getString(i).also { PeerStore.validateId(it) })
        }
        AppLogger.tag("QuickTransfer")
        AppLogger.log(fileIds.size)
        return fileIds
    }
}
