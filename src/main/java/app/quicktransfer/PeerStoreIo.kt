package app.quicktransfer

import app.quicktransfer.store.TransferRepository
import app.transfer.TransferFile
import java.io.DataInputStream
import java.io.DataOutputStream

// Frames of the transfer socket, each an int type and a body:
// 1 file list, 2 file list ack, 3 chunk, 4 chunk ack (fileId, chunkIndex), 5 batch finished (int),
// 6 batch summary (sender name, image count), 7 token, 8 token accepted (int), 10 connection
// ended (int), 255 heartbeat (int).

/** Frame 6: the sender's name and how many images the batch held. */
internal fun PeerStore.writeEntry(deviceName: String, imageCount: Int, output: DataOutputStream) {
    output.writeInt(6)
    output.writeUTF(deviceName.take(64))
    output.writeInt(imageCount)
    output.flush()
}

/** Frame 4: chunk [code] of file [message] was stored. */
internal fun PeerStore.writeStatusIo(message: String, code: Int, output: DataOutputStream) {
    output.writeInt(4)
    output.writeUTF(message)
    output.writeInt(code)
    output.flush()
}

/** The type of the next frame. */
internal fun PeerStore.readHeaderIo(input: DataInputStream): Int = input.readInt()

/**
 * Waits for a chunk acknowledgement. Heartbeats are skipped; any other frame, such as the peer
 * ending the connection, gives a negative result.
 */
internal fun PeerStore.readResponseIo(input: DataInputStream): AckResult {
    while (true) {
        when (val type = input.readInt()) {
            4 -> {
                val fileId = input.readUTF()
                PeerStore.validateId(fileId)
                return AckResult(true, fileId, input.readInt())
            }
            255 -> input.readInt()
            10 -> {
                input.readInt()
                return AckResult(false, "", -1)
            }
            else -> throw IllegalStateException("Expected chunk ACK but got message type $type")
        }
    }
}

/**
 * Body of frame 3 after its type: file id, chunk index, chunk count, the payload's SHA-256 and the
 * payload of at most 512 KiB. isValid tells whether the payload matches its hash.
 */
internal fun PeerStore.readEntriesIo(input: DataInputStream): ChunkResult {
    val fileId = input.readUTF()
    PeerStore.validateId(fileId)
    val chunkIndex = input.readInt()
    val totalChunks = input.readInt()
    require(totalChunks in 1..16384 && chunkIndex in 0 until totalChunks) { "文件分块序号异常" }
    val hashLength = input.readLength(128, "分块校验值")
    val hash = String(ByteArray(hashLength).also { input.readFully(it) }, Charsets.UTF_8)
    val length = input.readLength(524_288, "文件分块")
    val data = ByteArray(length).also { input.readFully(it) }
    val valid = TransferRepository.chunkHash(length, data).equals(hash, ignoreCase = true)
    return ChunkResult(fileId, chunkIndex, totalChunks, data, valid)
}

/** Frame 1: the file list. */
@Suppress("UNCHECKED_CAST")
internal suspend fun PeerStore.writeEntriesIo(entries: List<*>, output: DataOutputStream) {
    FileListSender(entries as List<TransferFile>, this, output).send()
}

/** Frame 2: the ids of the listed files the receiver takes. */
@Suppress("UNCHECKED_CAST")
internal suspend fun PeerStore.writeListIo(items: ArrayList<*>, output: DataOutputStream) {
    FileAckSender(items as ArrayList<String>, output).send()
}

/** Frame 5: every chunk of the batch was sent. */
internal fun PeerStore.writeFinishIo(output: DataOutputStream) {
    output.writeInt(5)
    output.writeInt(0)
    output.flush()
}

/** Frame 10: this side ends the connection. */
internal fun PeerStore.writeCompleteIo(output: DataOutputStream) {
    output.writeInt(10)
    output.writeInt(0)
    output.flush()
}

/** Frame 3: one chunk of [file]. */
internal suspend fun PeerStore.writeChunkIo(
    output: DataOutputStream,
    file: TransferFile,
    chunkIndex: Int,
    totalChunks: Int,
    buffer: ByteArray,
    length: Int,
) {
    ChunkSender(this, buffer, length, chunkIndex, totalChunks, output, file).send()
}
