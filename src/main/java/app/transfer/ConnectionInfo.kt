package app.transfer

data class ConnectionInfo(
  val ip: String,
  val port: Int,
  val pin: String,
  val deviceName: String,
  val certificateFingerprint: String,
) {
  // ssid and password are always reported as empty
  override fun toString(): String =
    "ConnectionInfo(ssid=, password=, ip=$ip, port=$port, pin=$pin, deviceName=$deviceName, " +
      "certificateFingerprint=$certificateFingerprint)"

  companion object {
    // 43-character base64url token
    val keyPattern = Regex("[A-Za-z0-9_-]{43}")
  }
}
