package app.transfer

/**
 * One row of favorite_devices: a peer this device connected to, and when it last did.
 */
data class TransferEntry(
    @JvmField val id: String,
    val deviceName: String,
    val deviceModel: String?,
    val lastConnectedTime: Long,
)
