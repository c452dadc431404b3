/*
 * Holds public IP, ISP and location fields, plus a location formatter.
 */
package app.network.diagnosis

data class PublicIpInfo(
    val primaryIp: String?,
    val publicIpv4: String?,
    val country: String?,
    val province: String?,
    val city: String?,
    val isp: String?,
    val provider: String?,
) {
    fun describeLocation(): String {
        val parts = listOf(country, province, city).filterNot { it.isNullOrBlank() }
        // Repeated names print once and parts join with no separator; with no parts the result is
        // "识别失败".
        return parts.distinct().joinToString("").ifBlank { "识别失败" }
    }
}
