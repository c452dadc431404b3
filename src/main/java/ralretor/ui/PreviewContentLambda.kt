/*
 * Builds a fixed, connected Wi-Fi diagnosis result and renders RalreTorContent with it at full
 * size. The latency figures are consistent with each other: an average of 36 ms lies between the
 * 30 ms minimum and the 42 ms maximum, and 6 successes go with a failure rate of 0.0. The three
 * callbacks come from DiagnosisScreenDefaults.
 */
package ralretor.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.network.diagnosis.ConnectionType
import app.network.diagnosis.LatencyLevel
import app.network.diagnosis.LatencyResult
import app.network.diagnosis.LocalIpInfo
import app.network.diagnosis.RalreTorResult
import ralretor.ui.RalreTorUiState
import app.network.diagnosis.DiagnosisOptions
import app.network.diagnosis.PublicIpInfo

@Composable
private fun PreviewContentLambda_instance() {
    val wifi = ConnectionType.Wifi
    // diagnosedAt reads the current clock, so the shown time differs on each call while every
    // other field stays constant.
    RalreTorContent(
        state = RalreTorUiState(
            result = RalreTorResult(
                transportType = wifi,
                isConnected = true,
                localIpInfo = LocalIpInfo(ipv4 = listOf("192.168.1.100")),
                publicIpInfo = PublicIpInfo(
                    "1.2.3.4",
                    "1.2.3.4",
                    "中国",
                    "广东",
                    "深圳",
                    "中国电信",
                    null
                ),
                latencyResult = LatencyResult(
                    averageMs = 36,
                    minMs = 30,
                    maxMs = 42,
                    jitterMs = 5.2,
                    requestFailureRate = 0.0,
                    successCount = 6,
                    level = LatencyLevel.Good
                ),
                diagnosedAt = System.currentTimeMillis(),
                conclusion = "当前网络连通正常。",
                suggestion = "网络状态优秀，延迟低且稳定",
                wifiSignal = DiagnosisOptions(),
                qualityScore = 90
            ),
            wifiSignal = DiagnosisOptions()
        ),
        modifier = Modifier.fillMaxSize(),
        start = DiagnosisScreenDefaults.onRetry,
        copy = DiagnosisScreenDefaults.onCopyResult,
        cancel = DiagnosisScreenDefaults.onUnlockPro
    )
}
/**
 * Exposes the preview composable as a lambda value.
 */
private val previewContent: @Composable () -> Unit = { PreviewContentLambda_instance() }
