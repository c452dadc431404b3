/*
 * Holds whether a message is an acknowledgement, with its file id and chunk index.
 */
package app.quicktransfer

data class AckResult(
    val isAck: Boolean,
    val fileId: String,
    val chunkIndex: Int
)
