/*
 * Collects the measurements of one network diagnosis. runDiagnosis snapshots the active network
 * with currentRequest, then passes that snapshot, this service and the step callback to
 * DiagnosisFlow on the IO dispatcher. The probe methods here each return one result object and
 * keep no state between calls. Reachability and latency both time ipApi.generate204, while the DNS
 * timings use the blocking system resolver.
 */
package ralretor.probe

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import app.network.diagnosis.ConnectionType
import app.network.diagnosis.DiagnosisOptions
import app.network.diagnosis.DnsResult
import app.network.diagnosis.InternetConnectivityResult
import app.network.diagnosis.IssueBuilder
import app.network.diagnosis.LatencyLevel
import app.network.diagnosis.LatencyResult
import app.network.diagnosis.LocalIpInfo
import app.network.diagnosis.OverallRating
import app.network.diagnosis.PublicIpInfo
import app.network.diagnosis.RalreTorResult
import app.network.diagnosis.SingleDnsResult
import com.dalvovio.feature.ralretor.data.IpInfoDto
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the probes of a network diagnosis: network snapshot, Wi-Fi signal, reachability through the
 * diagnosis service, public-IP lookup, latency samples and DNS timings.
 */
class DiagnosisService(
    val context: Context,
    val ipApi: DiagnosisApi,
    val issueBuilder: IssueBuilder,
) {
    /** Runs a whole diagnosis off the main thread; onStep hears each stage as it starts. */
    suspend fun runDiagnosis(onStep: suspend (DiagnosisDetail) -> Unit): RalreTorResult = withContext(Dispatchers.IO) {
        // Taking the snapshot inside withContext keeps the ConnectivityManager reads, like the
        // blocking DNS lookups, off the caller's thread.
        DiagnosisFlow(currentRequest(), this@DiagnosisService, onStep).run()
    }

    /** Reads the active network's transport, validation, VPN and DNS servers. */
    fun currentRequest(): DiagnosisRequest {
        // A missing service or no active network leaves capabilities null, which yields Offline
        // and false for every flag.
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
        val network = connectivityManager?.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        val linkProperties = network?.let { connectivityManager.getLinkProperties(it) }
        // The order of the checks decides the type. A network that carries both Wi-Fi and VPN
        // transports reports Wifi here; the VPN shows up only in hasVpn.
        val type = when {
            capabilities == null -> ConnectionType.Offline
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.Wifi
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.Cellular
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet
            else -> ConnectionType.Unknown
        }
        // Each `== true` turns a null capability lookup into false rather than null.
        return DiagnosisRequest(
            transportType = type,
            isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true,
            hasVpn = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true,
            systemValidated = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true,
            captivePortal = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) == true,
            dnsServers = linkProperties?.dnsServers?.mapNotNull { it.hostAddress } ?: emptyList(),
        )
    }

    /** Signal details of the current Wi-Fi connection, or null when Wi-Fi is not connected. */
    @Suppress("DEPRECATION")
    fun wifi(): DiagnosisOptions? {
        val wifiManager = context.applicationContext.getSystemService(WifiManager::class.java) ?: return null
        val info: WifiInfo = wifiManager.connectionInfo ?: return null
        // Both conditions must hold before the connection counts as absent: no network id and an
        // RSSI at the floor value.
        if (info.networkId == -1 && info.rssi <= -127) return null
        val rawSsid = info.ssid
        // Without location access Android reports "<unknown ssid>".
        val hidden = rawSsid == null || rawSsid == WifiManager.UNKNOWN_SSID
        val rssi = info.rssi
        val frequency = info.frequency
        // Band boundaries in MHz. For example, 2437 gives 2.4 GHz, 5180 gives 5 GHz and 5955 gives
        // 6 GHz. A frequency of 0 or less shows "--".
        val band = when {
            frequency >= 5925 -> "6 GHz"
            frequency >= 4900 -> "5 GHz"
            frequency > 0 -> "2.4 GHz"
            else -> "--"
        }
        // Channel numbers come from the frequency, such as 2437 → (2437-2407)/5 = 6, 5180 →
        // (5180-5000)/5 = 36 and 5955 → (5955-5950)/5 = 1. Channel 14 at 2484 falls outside the 5
        // MHz spacing, so it is matched on its own.
        val channel = when {
            frequency == 2484 -> 14
            frequency in 2412..2472 -> (frequency - 2407) / 5
            frequency >= 5955 -> (frequency - 5950) / 5
            frequency >= 5000 -> (frequency - 5000) / 5
            else -> 0
        }
        // The security type is only read on API 31 and later. Older releases, and the UNKNOWN
        // type, give an empty string, and any type not listed gets the enterprise label.
        val securityType = if (Build.VERSION.SDK_INT >= 31) {
            when (info.currentSecurityType) {
                WifiInfo.SECURITY_TYPE_OPEN -> "无密码"
                WifiInfo.SECURITY_TYPE_WEP -> "WEP"
                WifiInfo.SECURITY_TYPE_PSK -> "WPA/WPA2"
                WifiInfo.SECURITY_TYPE_SAE -> "WPA3"
                WifiInfo.SECURITY_TYPE_OWE -> "OWE"
                WifiInfo.SECURITY_TYPE_UNKNOWN -> ""
                else -> "企业级"
            }
        } else {
            ""
        }
        // Picks the gateway of the first default route whose gateway is IPv4. The value is null
        // when there is no such route or no active network.
        val gateway = context.getSystemService(ConnectivityManager::class.java)?.let { cm ->
            cm.activeNetwork?.let { cm.getLinkProperties(it) }?.routes
                ?.firstOrNull { it.isDefaultRoute && it.gateway is Inet4Address }?.gateway?.hostAddress
        }
        return DiagnosisOptions(
            ssid = if (hidden) null else rawSsid.removeSurrounding("\""),
            rssi = rssi,
            level = WifiManager.calculateSignalLevel(rssi, 5),
            signal = when {
                // RSSI thresholds in dBm. For example, -60 is Good and -80 is Poor.
                rssi >= -55 -> OverallRating.Excellent
                rssi >= -65 -> OverallRating.Good
                rssi >= -75 -> OverallRating.Fair
                else -> OverallRating.Poor
            },
            frequency = band,
            channel = channel,
            linkSpeed = info.linkSpeed,
            securityType = securityType,
            gateway = gateway,
            locationPermissionNeeded = hidden,
        )
    }

    /** Reachability of the diagnosis service, combined with the system's own validation. */
    suspend fun checkInternet(request: DiagnosisRequest): InternetConnectivityResult? {
        val start = SystemClock.elapsedRealtime()
        // A thrown call (no route, timeout) leaves response null, so code and responseMs are null
        // and the endpoint counts as unreachable.
        val response = runCatching { ipApi.generate204() }.getOrNull()
        val elapsed = SystemClock.elapsedRealtime() - start
        val raw = response?.raw()
        // priorResponse is set when the client followed a redirect to reach the final response.
        val redirected = raw?.priorResponse != null
        val code = response?.code()
        // Example outcomes: a 204 means reachable and no portal. A 200 means a portal, since only
        // a portal would answer this probe with content. A 500 with no redirect is neither.
        return InternetConnectivityResult(
            systemValidated = request.systemValidated,
            // A portal answers the 204 probe with its own page or a redirect.
            captivePortalDetected = request.captivePortal || (code != null && code != 204 && (redirected || code in 200..299)),
            endpointReachable = code == 204,
            responseCode = code,
            responseMs = if (response != null) elapsed else null,
            redirected = redirected,
            finalUrl = raw?.request?.url?.toString(),
        )
    }

    /**
     * primaryIp takes the first non-null of ip, ipv4 and ipv6.
     */
    fun toPublicIpInfo(dto: IpInfoDto): PublicIpInfo = PublicIpInfo(
        primaryIp = dto.ip ?: dto.ipv4 ?: dto.ipv6,
        publicIpv4 = dto.ipv4,
        country = dto.country,
        province = dto.province,
        city = dto.city,
        isp = dto.isp,
        provider = dto.provider,
    )

    /** Times LATENCY_SAMPLES requests to the diagnosis service. */
    suspend fun measureLatency(): LatencyResult {
        // Only successful requests add a sample, so failed ones affect the failure rate but not
        // the timings.
        val samples = mutableListOf<Long>()
        repeat(LATENCY_SAMPLES) {
            val start = SystemClock.elapsedRealtime()
            // isSuccessful accepts any 2xx code, and a thrown call counts as a failure.
            val ok = runCatching { ipApi.generate204().isSuccessful }.getOrDefault(false)
            if (ok) samples += SystemClock.elapsedRealtime() - start
        }
        // Example: samples 40, 60 and 50 ms give an average of 50 (Excellent) and a jitter of
        // (|40-60| + |60-50|) / 2 = 15.0. With 2 of 5 requests failed, the failure rate is 0.4.
        val average = if (samples.isEmpty()) null else samples.average().toLong()
        // Jitter is the mean gap between consecutive samples, so it needs at least two samples.
        val jitter = if (samples.size < 2) null else samples.zipWithNext { a, b -> abs(a - b) }.average()
        return LatencyResult(
            averageMs = average,
            minMs = samples.minOrNull(),
            maxMs = samples.maxOrNull(),
            jitterMs = jitter,
            requestFailureRate = (LATENCY_SAMPLES - samples.size).toDouble() / LATENCY_SAMPLES,
            successCount = samples.size,
            level = when {
                average == null -> LatencyLevel.Unknown
                average <= 50L -> LatencyLevel.Excellent
                average <= 100L -> LatencyLevel.Good
                average <= 200L -> LatencyLevel.Fair
                else -> LatencyLevel.Poor
            },
        )
    }

    /** Resolves the probe host names through the system resolver and times each lookup. */
    fun testDns(dnsServers: List<String>): DnsResult {
        // Each lookup blocks the calling thread until the resolver answers or fails.
        val results = ArrayList<SingleDnsResult>()
        for ((label, host) in DNS_PROBE_HOSTS) {
            val start = SystemClock.elapsedRealtime()
            val addresses = runCatching { InetAddress.getAllByName(host).mapNotNull { it.hostAddress } }.getOrNull()
            val elapsed = SystemClock.elapsedRealtime() - start
            // A failed lookup, or one that returns no addresses, records a null duration, so it is
            // left out of the average below.
            results += SingleDnsResult(label, host, if (addresses.isNullOrEmpty()) null else elapsed, addresses ?: emptyList())
        }
        val timings = results.mapNotNull { it.durationMs }
        // The servers are passed on only for the report, as a copy; the hosts above were resolved
        // through the system resolver, not through these addresses.
        return DnsResult(ArrayList(dnsServers), if (timings.isEmpty()) null else timings.average().toLong(), results)
    }

    companion object {
        private const val LATENCY_SAMPLES = 5

        private val DNS_PROBE_HOSTS = listOf(
            "诊断服务" to "api.sample-host.example",
            "百度" to "www.baidu.com",
            "腾讯" to "www.qq.com",
        )

        /** IPv4 addresses of the interfaces that are up, loopback excluded. */
        fun localIpInfo(): LocalIpInfo {
            // Any exception while listing the interfaces gives an empty address list instead of a
            // failure.
            val addresses = runCatching {
                NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .filter { InterfaceMapper.isUpNonLoopback(it) as Boolean }
                    .flatMap { it.inetAddresses.toList() }
                    .filterIsInstance<Inet4Address>()
                    .filter { !it.isLoopbackAddress }
                    .mapNotNull { it.hostAddress }
            }.getOrDefault(emptyList())
            return LocalIpInfo(addresses)
        }
    }
}
