/*
 * Records one file in a transfer session: its identity, type, size, MIME type, optional local URI
 * and MD5, chunk progress and TransferStatus. Instances are snapshots, and markCompleted builds a
 * new COMPLETED record instead of changing an existing one. App metadata and the icon sit outside
 * the constructor.
 */
package app.transfer

data class TransferFile(
    val fileId: String,
    val sessionId: String,
    val fileName: String,
    val fileType: FileType,
    val fileSize: Long,
    val mimeType: String,
    val localUri: String?,
    val md5: String?,
    val transferredSize: Long,
    val totalChunks: Int,
    val completedChunks: Int,
    val lastAckedChunk: Int,
    val state: TransferStatus
) {
    /**
     * markCompleted builds a fresh instance, so this field and displayIconBase64 start as null on
     * its result unless the caller copies them across.
     */
    var metadata: AppTransferMetadata? = null

    /** PNG of a shared app's icon in Base64, shown in the selection list; like metadata it is not in equals or copy. */
    var displayIconBase64: String? = null

    companion object {
        /**
         * Keeps identity, size, MD5 and totalChunks from file and takes sessionId, localUri and
         * progress from the arguments. It does not check that completedChunks equals totalChunks.
         */
        fun markCompleted(
            file: TransferFile,
            sessionId: String,
            localUri: String?,
            transferredSize: Long,
            completedChunks: Int,
            lastAckedChunk: Int
        ): TransferFile = TransferFile(
            fileId = file.fileId,
            sessionId = sessionId,
            fileName = file.fileName,
            fileType = file.fileType,
            fileSize = file.fileSize,
            mimeType = file.mimeType,
            localUri = localUri,
            md5 = file.md5,
            transferredSize = transferredSize,
            totalChunks = file.totalChunks,
            completedChunks = completedChunks,
            lastAckedChunk = lastAckedChunk,
            state = TransferStatus.COMPLETED
        )
    }
}
