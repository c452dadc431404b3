package app.transfer

import java.util.UUID

/**
 * Identifiers used by quick transfer: the id this device announces during discovery, and short
 * random codes.
 */
object ChecksumUtil {
    /** Random for each process, so a restarted app is seen as a new device. */
    private val deviceId: String by lazy { UUID.randomUUID().toString().replace("-", "") }

    /** The id this device announces; letters and digits only, stable while the process lives. */
    fun localDeviceId(): String = deviceId

    /** Six random letters or digits. */
    fun randomAlphanumeric(): String = app.quicktransfer.randomAlphanumeric()
}
