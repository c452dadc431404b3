/*
 * Runs one network diagnosis. It reads Wi-Fi details and a local IP snapshot, then, if the device
 * is connected, checks internet reachability, public IP, latency and DNS in a fixed order and
 * reports each stage through onStep. The results feed a 0–100 health score, an issue list from the
 * service's issue builder, a conclusion and a summary, which are all returned in a RalreTorResult.
 */
package ralretor.probe

import app.network.diagnosis.ConnectionType
import app.network.diagnosis.IssueSeverity
import app.network.diagnosis.LatencyLevel
import app.network.diagnosis.LatencyResult
import app.network.diagnosis.RalreTorResult
import com.dalvovio.feature.ralretor.data.IpInfoDto

internal class DiagnosisFlow(
    private val request: DiagnosisRequest,
    private val service: DiagnosisService,
    private val onStep: suspend (DiagnosisDetail) -> Unit
) {
    /**
     * Each step is reported before the check it names, so a listener sees the stage that is in
     * progress.
     */
    suspend fun run(): RalreTorResult {
        // Wi-Fi details are read only on a Wi-Fi transport; null here means the signal deduction
        // below is skipped.
        val wifiInfo = if (request.transportType == ConnectionType.Wifi) service.wifi() else null
        val ipSnapshot = DiagnosisService.localIpInfo()
        // When offline, no step is reported and no check runs; the latency placeholder has zero
        // successes and an Unknown level so the issue builder still gets a non-null value.
        if (!request.isConnected) {
            val latency = LatencyResult(jitterMs = null, maxMs = null, averageMs = null, minMs = null, requestFailureRate = 0.0, successCount = 0, level = LatencyLevel.Unknown)
            val issues = service.issueBuilder.buildIssues(false, null, latency, null, wifiInfo, false)
            return RalreTorResult(ConnectionType.Offline, false, localIpInfo = ipSnapshot, publicIpInfo = null, latencyResult = latency, diagnosedAt = System.currentTimeMillis(), conclusion = "当前设备未连接网络", suggestion = "", wifiSignal = wifiInfo, issues = issues)
        }

        onStep(DiagnosisDetail.CheckingInternet)
        val connectivity = service.checkInternet(request)

        onStep(DiagnosisDetail.FetchingIpInfo)
        // A failed public IP lookup gives null instead of stopping the diagnosis.
        val ipInfo = runCatching {
            val dto: IpInfoDto = service.ipApi.fetchIpInfo()
            service.toPublicIpInfo(dto)
        }.getOrNull()

        onStep(DiagnosisDetail.TestingLatency)
        val latency = service.measureLatency()

        onStep(DiagnosisDetail.TestingDns)
        // A failed DNS test also gives null, which the score treats like a missing resolve time
        // and so deducts 20.
        val dns = runCatching { service.testDns(request.dnsServers) }.getOrNull()

        onStep(DiagnosisDetail.Completed)
        // Health score: start from 100 and deduct per probe result
        val score = if (!request.isConnected) 0 else {
            (100
                - when {
                    // Only the first matching case deducts, so a captive portal costs 55 whatever
                    // the reachability flags say.
                    connectivity == null -> 30
                    connectivity.captivePortalDetected -> 55
                    !connectivity.endpointReachable && !connectivity.systemValidated -> 45
                    !connectivity.endpointReachable -> 15
                    !connectivity.systemValidated -> 20
                    else -> 0
                }
                - latency.averageMs.let { averageMs ->
                    when {
                        averageMs == null -> 15
                        averageMs > 300L -> 18
                        averageMs > 150L -> 10
                        averageMs > 80L -> 4
                        else -> 0
                    }
                }
                - when {
                    // Any failure rate above zero costs at least 6; a rate above 0.3 costs 15.
                    latency.requestFailureRate > 0.3 -> 15
                    latency.requestFailureRate > 0.0 -> 6
                    else -> 0
                }
                - dns?.averageResolveMs.let { resolveMs ->
                    when {
                        resolveMs == null -> 20
                        resolveMs > 500L -> 15
                        resolveMs > 200L -> 8
                        else -> 0
                    }
                }
                - when {
                    // For example, reachable and validated gives 0, an average of 200 gives 10, a
                    // failure rate of 0.1 gives 6, a DNS time of 100 gives 0 and an RSSI of -70
                    // gives 8, so the score is 76 after clamping.
                    wifiInfo == null -> 0
                    wifiInfo.rssi >= -65 -> 0
                    wifiInfo.rssi >= -75 -> 8
                    else -> 15
                }).coerceIn(0, 100)
        }

        val issues = service.issueBuilder.buildIssues(request.isConnected, connectivity, latency, dns, wifiInfo, request.hasVpn)
        // The first Critical issue's title is used, then the first Warning's, so the issue
        // builder's order decides which problem is shown.
        val conclusion = when {
            !request.isConnected -> "当前设备未连接网络"
            issues.firstOrNull { it.severity == IssueSeverity.Critical } != null -> issues.firstOrNull { it.severity == IssueSeverity.Critical }!!.title
            issues.firstOrNull { it.severity == IssueSeverity.Warning } != null -> issues.firstOrNull { it.severity == IssueSeverity.Warning }!!.title
            connectivity?.endpointReachable == true -> "当前网络可以正常访问互联网"
            else -> "已完成基础网络信息识别"
        }
        val summaryParts = mutableListOf<String>()
        // The score tier picks the opening sentence; a score of 76 falls in the 60–89 tier.
        summaryParts += when {
            score >= 90 -> "已检测项目表现稳定，当前未进行下载测速"
            score >= 60 -> "网络基本可用，部分检测项目存在波动，可查看下方问题建议"
            score >= 30 -> "网络存在明显异常，请优先处理下方标记的问题"
            else -> "当前网络不可正常使用，请按问题建议逐项排查"
        }
        // Missing jitter counts as zero, so only measured jitter above 20 adds a sentence.
        if ((latency.jitterMs ?: 0.0) > 20.0) summaryParts += "诊断服务响应波动较大"
        if (request.hasVpn) summaryParts += "当前结果代表 VPN 出口线路"

        // The parts are joined with the full-width stop and closed with one, so a single part
        // still ends with a stop.
        return RalreTorResult(
            request.transportType, request.isConnected, request.hasVpn, request.systemValidated,
            connectivity?.captivePortalDetected == true, ipSnapshot, ipInfo, latency, System.currentTimeMillis(),
            conclusion, summaryParts.joinToString("。") + "。", wifiInfo, connectivity, dns, score, issues
        )
    }
}
