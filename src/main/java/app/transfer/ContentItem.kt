package app.transfer

/**
 * One row of transfer_sessions: a sent or received batch with its peer, times, sizes and counts.
 * Constructor order follows the table's columns (sessionId, role, peerDeviceName, peerDeviceModel,
 * startTime, endTime, totalSize, transferredSize, fileCount, completedFileCount, state, isLanMode).
 */
data class ContentItem(
    @JvmField val id: String,
    val role: SessionRole,
    val peerName: String,
    val peerModel: String?,
    val timestamp: Long,
    val endTime: Long?,
    val size: Long,
    val transferredSize: Long,
    val totalCount: Int,
    val completedCount: Int,
    val state: ConnectionState,
    val isLanMode: Boolean,
) {
    /** Whether this device sent or received the batch. */
    val direction: SessionRole get() = role
}
