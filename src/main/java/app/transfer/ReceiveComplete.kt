package app.transfer

/**
 * Pairing state after a received batch: how many files were stored out of how many announced.
 */
data class ReceiveComplete(
    val receivedCount: Int,
    val totalCount: Int,
) : PairingState
