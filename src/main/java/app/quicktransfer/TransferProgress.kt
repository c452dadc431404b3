/*
 * An immutable progress snapshot, with every field defaulting to zero or empty, exposed as a
 * PairingState.
 */
package app.quicktransfer

data class TransferProgress(
    val currentFile: String = "",
    val currentFileIndex: Int = 0,
    val totalFiles: Int = 0,
    val transferredSize: Long = 0,
    val totalSize: Long = 0,
    val speedBytesPerSec: Long = 0
) : app.transfer.PairingState
