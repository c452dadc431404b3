/*
 * One device's discovery announcement, where manufacturer and certificate fingerprint may be null.
 */
package app.quicktransfer

data class LanDeviceMessage(
    val role: String,
    val deviceName: String,
    val model: String,
    val ip: String,
    val port: Int,
    val deviceId: String,
    val manufacturer: String?,
    val controlPort: Int,
    val protocolVersion: Int,
    val certificateFingerprint: String?
)
