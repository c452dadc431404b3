/*
 * Describes a peer device. Most optional fields have defaults, and controlPort defaults to
 * ControlChannel.CONTROL_PORT. certificateFingerprint has no default, so callers must pass it,
 * even as null.
 */
package app.transfer

import app.quicktransfer.ControlChannel

data class DeviceInfo(
  val deviceId: String,
  val deviceName: String,
  val deviceModel: String?,
  val ipAddress: String?,
  val port: Int,
  val role: String = "UNKNOWN",
  val manufacturer: String? = null,
  val protocolVersion: Int = 1,
  val controlPort: Int = ControlChannel.CONTROL_PORT,
  val lastSeenAt: Long = 0L,
  val certificateFingerprint: String?,
)
