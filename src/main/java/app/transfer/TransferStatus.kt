package app.transfer

/**
 * State of one file in a transfer. Stored by name in transfer_files.state.
 */
enum class TransferStatus {
    PENDING,
    TRANSFERRING,
    COMPLETED,
    FAILED,
}
