/*
 * Holds one chunk's file id, index, total count, bytes and a validity flag.
 */
package app.quicktransfer

data class ChunkResult(
    val fileId: String,
    val chunkIndex: Int,
    val totalChunks: Int,
    val data: ByteArray,
    val isValid: Boolean
)
