/*
 * PeerStore runs each blocking read or write helper for the transfer streams on Dispatchers.IO, so
 * a coroutine caller can suspend and does not block its own thread. Each suspend function passes
 * its arguments straight to the matching helper. The companion opens the data and checkpoint files
 * for a chunk writer, checks transfer IDs and escapes strings for quoted text.
 */
package app.quicktransfer

import app.quicktransfer.store.TransferRepository
import app.transfer.TransferFile
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PeerStore(val repository: TransferRepository) {
    suspend fun writePeer(output: DataOutputStream, deviceName: String, imageCount: Int): Unit = withContext(Dispatchers.IO){
        writeEntry(deviceName, imageCount, output)
    }

    suspend fun writeStatus(output: DataOutputStream, message: String, code: Int): Unit = withContext(Dispatchers.IO){
        writeStatusIo(message, code, output)
    }

    suspend fun readHeader(input: DataInputStream) = withContext(Dispatchers.IO){
        readHeaderIo(input)
    }

    suspend fun readResponse(input: DataInputStream) = withContext(Dispatchers.IO){
        readResponseIo(input)
    }

    suspend fun readEntries(input: DataInputStream) = withContext(Dispatchers.IO){
        readEntriesIo(input)
    }

    suspend fun writeEntries(output: DataOutputStream, entries: List<*>): Unit = withContext(Dispatchers.IO){
        writeEntriesIo(entries, output)
    }

    suspend fun writeList(output: DataOutputStream, items: ArrayList<*>): Unit = withContext(Dispatchers.IO){
        writeListIo(items, output)
    }

    suspend fun writeFinish(output: DataOutputStream): Unit = withContext(Dispatchers.IO){
        writeFinishIo(output)
    }

    suspend fun writeComplete(output: DataOutputStream): Unit = withContext(Dispatchers.IO){
        writeCompleteIo(output)
    }

    suspend fun writeChunk(output: DataOutputStream, file: TransferFile, chunkIndex: Int, totalChunks: Int, buffer: ByteArray, length: Int): Unit = withContext(Dispatchers.IO){
        writeChunkIo(output, file, chunkIndex, totalChunks, buffer, length)
    }

    companion object {
        /**
         * An ID is 1 to 128 letters, digits, underscores or hyphens, and matches() requires the
         * whole string to fit, so an ID that passes validateId cannot hold '/' or '.' to act as a
         * path.
         */
        val ID_PATTERN = Regex("[A-Za-z0-9_-]{1,128}")
        @Throws(FileNotFoundException::class)
        fun openFiles(directory: File, file: TransferFile): ChunkFileWriter {
            // Mode "rw" creates either file if it is missing, and both names come from fileId plus
            // a fixed suffix.
            return ChunkFileWriter(RandomAccessFile(File(directory, "${file.fileId}.data"), "rw"), RandomAccessFile(File(directory, "${file.fileId}.checkpoint"), "rw"))
        }
        fun validateId(value: String){
            require(ID_PATTERN.matches(value)) { "文件标识格式异常" }
        }
        /**
         * Backslashes are doubled first so that the backslashes added by the later replacements
         * are not doubled again; for example, a"b becomes a\"b.
         */
        fun escape(value: String)= value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

    }
}
