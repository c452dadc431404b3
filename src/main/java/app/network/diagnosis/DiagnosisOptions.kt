package app.network.diagnosis

/**
 * Wi-Fi signal details of the current connection. The defaults describe an unknown signal, as in
 * previews. level is the bar count 0..4 and signal the rating derived from rssi.
 */
data class DiagnosisOptions(
    val ssid: String? = null,
    val rssi: Int = -127,
    val level: Int = 0,
    val signal: OverallRating = OverallRating.Poor,
    val frequency: String = "",
    val channel: Int = 0,
    val linkSpeed: Int = 0,
    val securityType: String = "",
    val gateway: String? = null,
    val locationPermissionNeeded: Boolean = false,
)
