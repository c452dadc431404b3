package app.network.diagnosis

/**
 * Defaults let callers omit the VPN, validation and portal flags, connectivity, DNS, issues, and a
 * zero score.
 */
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
)
