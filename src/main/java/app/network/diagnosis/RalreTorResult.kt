/*
 * Gathers one diagnosis run and formats it as a single clipboard line. Connection state, IP info,
 * latency, DNS and issues arrive as ready values. toPlainText reads them and puts fallback text
 * wherever a value is null.
 */
package app.network.diagnosis

data class RalreTorResult(
    val transportType: ConnectionType,
    val isConnected: Boolean,
    val hasVpn: Boolean = false,
    val systemValidated: Boolean = false,
    val captivePortalDetected: Boolean = false,
    val localIpInfo: LocalIpInfo,
    val publicIpInfo: PublicIpInfo?,
    val latencyResult: LatencyResult,
    val diagnosedAt: Long,
    val conclusion: String,
    val suggestion: String,
    val wifiSignal: DiagnosisOptions?,
    val connectivityResult: InternetConnectivityResult? = null,
    val dnsResult: DnsResult? = null,
    val qualityScore: Int = 0,
    val issues: List<RalreTorIssue> = emptyList(),
) {
    /** The result as one line of text for the clipboard. */
    fun toPlainText(): String {
        // Both IP fields are listed, but an identical pair shows once; with neither, the text is
        // "获取失败".
        val publicIp = listOfNotNull(publicIpInfo?.primaryIp, publicIpInfo?.publicIpv4).distinct().joinToString(" / ").ifBlank { "获取失败" }
        val localIp = localIpInfo.ipv4.firstOrNull() ?: "未检测到"
        val jitter = latencyResult.jitterMs?.let { String.format("%.1f", it) + " ms" } ?: "N/A"
        val response = latencyResult.averageMs?.let { "$it ms" } ?: "失败"
        // A rate of 0.25 prints as 25.
        val failureRate = String.format("%.0f", latencyResult.requestFailureRate * 100)
        // Passes if the probe reached the endpoint or the system validated the network; a null
        // connectivity result counts as unreached.
        val check = if (connectivityResult?.endpointReachable == true || systemValidated) "通过" else "未通过"
        // Formatted in the device's default time zone and locale.
        val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date(diagnosedAt))
        return "网络诊断结果：公网 IP $publicIp，局域网 IP $localIp，运营商 ${publicIpInfo?.isp ?: "识别失败"}，地区 ${publicIpInfo?.describeLocation() ?: "识别失败"}" +
            "，网络类型 ${transportType.label}，互联网验证 $check，诊断服务响应 $response" +
            "，响应抖动 $jitter，请求失败率 $failureRate%，质量评分 ${qualityScore}分，" +
            "${if (hasVpn) "检测到 VPN" else "未检测到 VPN"}，诊断时间 $time。"
    }
}
