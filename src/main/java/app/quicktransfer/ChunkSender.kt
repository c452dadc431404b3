/*
 * Writes one data-chunk message for one chunk of a file to the peer stream. The message is type 3,
 * then the file id, the chunk index, the total chunk count, a length-prefixed payload hash from
 * TransferRepository.chunkHash, and the length-prefixed chunk bytes. The stream is flushed after
 * each chunk.
 */
package app.quicktransfer

import app.quicktransfer.store.TransferRepository
import app.transfer.TransferFile
import logging.AppLogger
import java.io.DataOutputStream

class ChunkSender(
    private val session: PeerStore,
    private val chunk: ByteArray,
    private val chunkLength: Int,
    private val chunkIndex: Int,
    private val totalChunks: Int,
    private val stream: DataOutputStream,
    private val file: TransferFile
) {

    suspend fun send() {
        val payloadHash = TransferRepository.chunkHash(chunkLength, chunk)
        // Progress is logged only for the first chunk, the last chunk and every 20th chunk. With
        // 45 chunks, that is indices 0, 20, 40 and 44.
        if (chunkIndex == 0 || chunkIndex == totalChunks - 1 || chunkIndex % 20 == 0) {
            AppLogger.tag("QuickTransfer")
            AppLogger.log(chunkIndex + 1, totalChunks, chunkLength)
        }
        // Message type 3: data chunk
        stream.writeInt(3)
        stream.writeUTF(file.fileId)
        stream.writeInt(chunkIndex)
        stream.writeInt(totalChunks)
        // The hash length is the UTF-8 byte count, not the character count, so the reader can read
        // exactly that many bytes.
        stream.writeInt(payloadHash.toByteArray(Charsets.UTF_8).size)
        stream.write(payloadHash.toByteArray(Charsets.UTF_8))
        stream.writeInt(chunkLength)
        // Only the first chunkLength bytes are sent, so the chunk buffer may be larger than the
        // payload, such as the shorter last chunk.
        stream.write(chunk, 0, chunkLength)
        stream.flush()
    }
}
