/*
 * Renders the network diagnosis screen in Compose. RalreTorScreen collects the view model's state,
 * shows its one-shot messages as snackbars, and passes the state plus start, cancel and copy
 * callbacks to RalreTorContent. RalreTorContent chooses cards by whether a result exists. Before a
 * result it shows a hero card with the start button and progress, plus a bare local IP row. After
 * a result it shows a score summary, a four-step path check, recommendations, and IP, latency and
 * export cards. Topology and Wi-Fi cards read result fields first and fall back to live state, and
 * issue buttons go through handleIssueAction to a settings page or portal.
 */
package ralretor.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dalvovio.feature.ralretor.ui.RalreTorViewModel
import app.network.diagnosis.ConnectionType
import app.network.diagnosis.RalreTorIssue as DiagnosisIssue
import app.network.diagnosis.RalreTorResult as DiagnosisResult
import app.network.diagnosis.IssueActionType
import app.network.diagnosis.IssueSeverity
import app.network.diagnosis.OverallRating
import app.network.diagnosis.DiagnosisOptions as WifiSignalInfo
import app.navigation.NavigationCallbacks
import ralretor.probe.DiagnosisDetail as DiagnosisProgress
import app.theme.AppColors

/**
 * iOS 风格网络诊断界面，入口是“开始检测 -> 实时进度 -> 结构化结果”。
 */
@Composable
fun RalreTorScreen(
    onNavigationClick: NavigationCallbacks,
    viewModel: RalreTorViewModel = hiltViewModel(),
) {
    // Every change to the view model's state flow recomposes the whole screen, and each card reads
    // only the fields it needs from this one snapshot.
    val state by viewModel.state.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val clipboardManager = LocalClipboardManager.current
    // The effect is keyed on the message. A new non-null message suspends in showSnackbar until
    // the snackbar is dismissed, then clears the message; the resulting null key relaunches the
    // effect, which does nothing. If a different message arrives while one is showing, the running
    // effect is cancelled and restarts with the new text.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbarHostState.showSnackbar(it)
            viewModel.clearMessage()
        }
    }
    // The padding the scaffold hands in is applied to the content, so the cards start below the
    // top bar instead of under it.
    IosScaffold(
        title = "网络诊断",
        onNavigationClick = onNavigationClick,
        snackbarHostState = snackbarHostState,
    ) { padding ->
        RalreTorContent(state, Modifier.padding(padding), viewModel::start, viewModel::cancel, {
            // Copy only does something once a result exists; it puts the result's plain-text form
            // on the clipboard, and before that the tap is a no-op.
            state.result?.let { clipboardManager.setText(AnnotatedString(it.toPlainText())) }
        })
    }
}

/** 统一背景、顶部导航和 Snackbar。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun IosScaffold(
    title: String,
    onNavigationClick: NavigationCallbacks,
    snackbarHostState: SnackbarHostState,
    content: @Composable (PaddingValues) -> Unit,
) {
    // The Surface paints the same background colour as the Scaffold and fills the screen, so no
    // other colour shows around the scaffold.
    Surface(Modifier.fillMaxSize(), color = AppColors.background) {
        Scaffold(
            containerColor = AppColors.background,
            topBar = {
                TopAppBar(title = { Text(title, fontWeight = FontWeight.Bold) }, navigationIcon = {
                    IconButton(onClick = { onNavigationClick() }) {
                        // The icon has no content description; the button's click calls the
                        // navigation callback directly.
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                    }
                }, colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background, titleContentColor = AppColors.textPrimary, navigationIconContentColor = AppColors.textPrimary))
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
            content = content,
        )
    }
}

/** 主内容按检测状态切换各卡片。 */
@Composable
internal fun RalreTorContent(state: RalreTorUiState, modifier: Modifier, start: () -> Unit, cancel: () -> Unit, copy: () -> Unit) {
    val context = LocalContext.current
    // The column scrolls as a whole, so cards can be added below without any height bookkeeping;
    // the 14 dp spacing separates the cards.
    Column(modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
        // With a result, the summary, path and optional issue cards take the hero card's place.
        // The let block returns Unit rather than null, so HeroCard after the elvis runs only when
        // result is null.
        state.result?.let { result: DiagnosisResult ->
            DiagnosisSummaryCard(result, start, state.isRunning, state.stage, cancel)
            DiagnosisPathCard(result)
            // The recommendations card is skipped entirely when there are no issues, instead of
            // rendering an empty card.
            if (result.issues.isNotEmpty()) IssueRecommendationsCard(result.issues) { issue -> handleIssueAction(context, result, issue) }
        } ?: HeroCard(state.isRunning, state.stage, start, cancel)
        // Every topology argument prefers the finished result and falls back to the live state, so
        // the card keeps showing the current link while no result exists. A null hasVpn counts as
        // no VPN.
        TopologyCard(state.result?.transportType ?: state.transportType, state.result?.isConnected ?: state.isConnected, state.result?.hasVpn == true, state.result?.localIpInfo?.ipv4?.firstOrNull() ?: state.localIpv4, state.result?.wifiSignal?.ssid ?: state.wifiSignal?.ssid)
        // Only one Wi-Fi card is drawn: the result's signal if present, otherwise the live one,
        // and none if both are null.
        state.result?.wifiSignal?.let { WifiSignalCard(it) } ?: state.wifiSignal?.let { WifiSignalCard(it) }
        // The IP details, latency and copy cards need a result; until then only the local IPv4 row
        // is shown, with "--" when it is unknown.
        state.result?.let { IpInfoCard(it); LatencyCard(it); CopyResultCard(copy) } ?: IdleIpCard(state.localIpv4)
    }
}
/** 空闲态入口：说明文案、开始按钮和检测进度。 */
@Composable private fun HeroCard(loading: Boolean, progress: DiagnosisProgress, start: () -> Unit, cancel: () -> Unit) = IosCard { Column(Modifier.padding(28.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(18.dp)) {
    // The badge uses the success colour at 12% alpha for its background and full strength for the
    // icon.
    IconBadge(Icons.Default.Security, AppColors.success.copy(alpha = .12f), AppColors.success)
    Text("全面检测网络质量", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.SemiBold)
    Text("检测本机 IP、网络延迟和稳定性，并评估网络质量。", style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary, textAlign = TextAlign.Center)
    // The row has a fixed height of 88 dp and the button is capped at 260 dp wide. While loading,
    // the button is disabled and its label becomes a white spinner.
    BoxWithConstraints(Modifier.fillMaxWidth().height(88.dp), contentAlignment = Alignment.Center) { Button(start, Modifier.widthIn(max = 260.dp).fillMaxWidth(), enabled = !loading, shape = RoundedCornerShape(14.dp), contentPadding = PaddingValues(18.dp)) {
        if (loading) CircularProgressIndicator(Modifier.size(24.dp), strokeWidth = 2.dp, color = Color.White) else {
            Icon(Icons.Default.PlayArrow, null); Spacer(Modifier.size(8.dp)); Text("开始检测网络")
        }
    } }
    // The progress bar and cancel button show only while loading. Percent is divided by 100, so a
    // percent of 45 fills the bar to 0.45.
    if (loading) Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) { LinearProgressIndicator(progress = { progress.percent / 100f }, Modifier.fillMaxWidth(), trackColor = AppColors.separator); TextButton(onClick = cancel) { Text("取消检测") } }
}
}
/** 空闲态只展示本机 IP。 */
@Composable private fun IdleIpCard(localIp: String?) = IosCard { InfoRow("本机 IP") { Text(localIp ?: "--", fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis) } }
/**
 * The score picks the colour and the label through the same thresholds: 90 and up is excellent,
 * 60–89 good, 30–59 fair, below 30 abnormal. For example, 72 gives the good colour and "良好".
 */
@Composable private fun DiagnosisSummaryCard(result: DiagnosisResult, start: () -> Unit, loading: Boolean, progress: DiagnosisProgress, cancel: () -> Unit) {
    val color = when {
        result.qualityScore >= 90 -> AppColors.success
        result.qualityScore >= 60 -> AppColors.good
        result.qualityScore >= 30 -> AppColors.warning
        else -> AppColors.danger
    }
    val label = when {
        result.qualityScore >= 90 -> "优秀"
        result.qualityScore >= 60 -> "良好"
        result.qualityScore >= 30 -> "一般"
        else -> "异常"
    }
    // Only Critical and Warning severities drive the advice text; issues of any other severity
    // change nothing here.
    val hasCriticalIssue = result.issues.any { it.severity == IssueSeverity.Critical }
    val hasWarningIssue = result.issues.any { it.severity == IssueSeverity.Warning }
    // 存在严重问题时，评分环统一显示为危险色
    val accent = if (hasCriticalIssue) AppColors.danger else color
    // A critical issue takes precedence over a warning, so with both present the advice is to
    // change node or Wi-Fi.
    val advice = if (hasCriticalIssue) "建议更换节点或切换到稳定 WiFi" else if (hasWarningIssue) "可进一步检查 DNS 和路由" else "当前网络链路表现稳定"
    IosCard { HeroCard(loading, progress, start, cancel).let {
        Column(
            Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // The first ring is always full in the separator colour and acts as the track. The
                // second ring is drawn over it, filled to score/100, so 72 fills 72% in the accent
                // colour.
                CircularProgressIndicator(progress = { 1f }, Modifier.size(122.dp), strokeWidth = 10.dp, color = AppColors.separator)
                CircularProgressIndicator(progress = { result.qualityScore / 100f }, Modifier.size(122.dp), strokeWidth = 10.dp, color = accent)
                Text("${result.qualityScore}\n分", textAlign = TextAlign.Center, style = MaterialTheme.typography.headlineLarge, fontWeight = FontWeight.Bold)
            }
            // The label keeps the score colour even when a critical issue has turned the ring red.
            Text(label, fontWeight = FontWeight.Bold, color = color)
            Text(advice, style = MaterialTheme.typography.bodyMedium, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        }
    } }
}

@Composable internal fun DiagnosisPathCard(result: DiagnosisResult) {
    // DNS passes when at least one lookup returned an address; a null DNS result or an empty
    // result list counts as failed.
    val dnsResolved = result.dnsResult?.results?.any { it.resolvedAddresses.isNotEmpty() } == true
    val connectivityPassed = result.connectivityResult?.endpointReachable == true
    // The detail text checks in order: a detected captive portal, then Android's own validation,
    // then the lightweight 204 probe. So a portal shows the login hint even when validation also
    // passed.
    val internetDetail = if (result.captivePortalDetected) "可能需要登录认证" else if (result.systemValidated) "Android 已验证可用" else if (connectivityPassed) "轻量 204 检测通过" else "检测未通过"
    // The steps are checked independently, so a later step can pass while an earlier one fails.
    // Internet passes on validation or the probe, but never while a captive portal is detected.
    val steps = listOf(
        DiagnosisPathStep("本机网络", if (result.isConnected) result.transportType.label else "未连接", result.isConnected),
        DiagnosisPathStep("互联网验证", internetDetail, (result.systemValidated || connectivityPassed) && !result.captivePortalDetected),
        DiagnosisPathStep("DNS 解析", result.dnsResult?.averageResolveMs?.let { "平均 $it ms" } ?: "解析失败", dnsResolved),
        DiagnosisPathStep("诊断服务", result.latencyResult.averageMs?.let { "平均响应 $it ms" } ?: "请求失败", result.latencyResult.successCount > 0),
    )
    // Each step row shows a green ✓ or a red ! circle, and its detail text is cut to one line with
    // an ellipsis.
    IosCard { Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) { Text("诊断路径", fontWeight = FontWeight.Bold); steps.forEach { step -> Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) { Surface(Modifier.size(24.dp), CircleShape, if (step.passed) AppColors.success else AppColors.danger) { Text(if (step.passed) "✓" else "!", Modifier.wrapContentSize(Alignment.Center), color = Color.White, style = MaterialTheme.typography.bodySmall) }; Column(Modifier.weight(1f)) { Text(step.title, fontWeight = FontWeight.Medium); Text(step.detail, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary) } } } } }
}

@Composable private fun IssueRecommendationsCard(issues: List<DiagnosisIssue>, onIssueAction: (DiagnosisIssue) -> Unit) {
    IosCard {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("改进建议", fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                Surface(shape = CircleShape, color = AppColors.danger) {
                    // The badge shows issues.size, which counts the list before titles are
                    // deduplicated below.
                    Text(issues.size.toString(), Modifier.padding(horizontal = 7.dp, vertical = 3.dp), color = Color.White, style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold)
                }
            }
            // distinctBy keeps the first issue for each title, and numbering follows the
            // deduplicated order starting at 1. Two issues titled alike show once, with the first
            // one's action.
            issues.distinctBy { it.title }.forEachIndexed { index: Int, issue: DiagnosisIssue ->
                val color = when (issue.severity) {
                    // Critical maps to the danger colour; every other severity shares the warning
                    // colour.
                    IssueSeverity.Critical -> AppColors.danger
                    else -> AppColors.warning
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Surface(Modifier.size(24.dp), CircleShape, color.copy(alpha = 0.12f)) { Text("${index + 1}", Modifier.wrapContentSize(Alignment.Center), color = color, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Bold) }
                    // Blank details are left out rather than drawn as an empty line; non-blank
                    // details are cut to one line.
                    Column(Modifier.weight(1f)) { Text(issue.title, color = AppColors.textPrimary, fontWeight = FontWeight.Medium); issue.detail.takeIf { it.isNotBlank() }?.let { Text(it, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis) } }
                    // An issue with a blank action label gets no button, even if its action type
                    // is set.
                    if (issue.actionLabel.isNotBlank()) OutlinedButton(onClick = { onIssueAction(issue) }, shape = RoundedCornerShape(9.dp), contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)) { Text(issue.actionLabel, style = MaterialTheme.typography.labelSmall) }
                }
            }
        }
    }
}
@Composable
internal fun LatencyCard(result: DiagnosisResult) {
    // A null average is treated as 0 ms for the bar, while good still needs a non-null average
    // below 100 ms. A missing average therefore shows the shortest bar and the "一般" label.
    val latency = result.latencyResult
    val averageMs = latency.averageMs ?: 0L
    // Stability needs a score of at least 80; for example, 79 shows the warning colour and "抖动".
    val stable = latency.stabilityScore >= 80
    val good = latency.averageMs != null && averageMs < 100
    // The bar grows with latency in three pieces, then is clamped to 0.1–1. At 30 ms, 30/500 =
    // 0.06 becomes 0.1. At 125 ms, 0.1 + 75/750 = 0.2. At 850 ms, 0.3 + 650/1300 = 0.8, and from
    // 1110 ms on the bar is full.
    val bar = when {
        averageMs < 50 -> averageMs / 500f
        averageMs < 200 -> 0.1f + (averageMs - 50) / 750f
        else -> 0.3f + ((averageMs - 200) / 1300f).coerceAtMost(0.7f)
    }.coerceIn(.1f, 1f)
    IosCard { Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(15.dp)) {
        Text("网络延迟", fontWeight = FontWeight.Bold)
        Row(Modifier.fillMaxWidth()) {
            // Each column prints "--" when its value is null. Only the average is coloured by the
            // 100 ms rule; min and max use the primary text colour.
            listOf(
                Triple("平均延迟", "${latency.averageMs ?: "--"} ms", if (good) AppColors.success else AppColors.warning),
                Triple("最小延迟", "${latency.minMs ?: "--"} ms", AppColors.textPrimary),
                Triple("最大延迟", "${latency.maxMs ?: "--"} ms", AppColors.textPrimary),
            ).forEach { (title, value, color) ->
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) { Text(title, style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary); Text(value, style = MaterialTheme.typography.titleLarge, color = color, fontWeight = FontWeight.Bold) }
            }
        }
        InfoRow("链路质量") { LinearProgressIndicator(progress = { bar }, Modifier.width(120.dp).height(7.dp), color = if (good) AppColors.success else AppColors.warning, trackColor = AppColors.separator); Spacer(Modifier.width(8.dp)); Text(if (good) "良好" else "一般", color = if (good) AppColors.success else AppColors.warning, fontWeight = FontWeight.Bold) }
        // Stability score is divided by 100, so a score of 85 fills the bar to 0.85.
        InfoRow("网络稳定性") { LinearProgressIndicator(progress = { latency.stabilityScore / 100f }, Modifier.width(120.dp).height(7.dp), color = if (stable) AppColors.success else AppColors.warning, trackColor = AppColors.separator); Spacer(Modifier.width(8.dp)); Text(if (stable) "稳定" else "抖动", color = if (stable) AppColors.success else AppColors.warning, fontWeight = FontWeight.Bold) }
    } }
}

@Composable private fun TopologyCard(type: ConnectionType, connected: Boolean, isVpn: Boolean, localIp: String?, ssid: String?) {
    // VPN 优先；WiFi 显示 SSID，缺失时显示通用名称
    val label = when {
        isVpn -> "VPN"
        type == ConnectionType.Wifi -> ssid ?: "WiFi"
        type == ConnectionType.Cellular -> "4G/5G"
        type == ConnectionType.Ethernet -> "有线"
        else -> ""
    }
    IosCard { Row(Modifier.padding(18.dp), verticalAlignment = Alignment.CenterVertically) {
        TopologyNode(AppColors.success, "本机", label)
        // The first link is always drawn active; only the link to the last node follows the
        // connected flag.
        TopologyLine(true)
        TopologyNode(AppColors.success, localIp ?: "--", "IP 地址")
        TopologyLine(connected)
        // The last node is red when not connected and reads "VPN连接" instead of "ISP" whenever a
        // VPN is present.
        TopologyNode(if (connected) AppColors.success else AppColors.danger, if (isVpn) "VPN连接" else "ISP", "")
    } }
}

@Composable
internal fun WifiSignalCard(signal: WifiSignalInfo) {
    val context = LocalContext.current
    IosCard { Row(Modifier.padding(18.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The rating picks the colour through signalColor, while the separate level field sets how
        // many bars are filled.
        val color = signalColor(signal.signal)
        IconBadge(Icons.Default.Wifi, color.copy(alpha = .12f), color)
        Text(signal.ssid ?: "WiFi", Modifier.weight(1f), fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Row(horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Bottom) { SignalBars(signal.level, color) }
        // The settings intent carries FLAG_ACTIVITY_NEW_TASK so it can be started from any Context
        // the composition supplies.
        SecondaryActionSmall("WiFi 设置") { context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    } }
}

@Composable
internal fun IpInfoCard(result: DiagnosisResult) {
    val ipInfo = result.publicIpInfo
    IosCard { Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text("IP 详细信息", fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 8.dp))
        // Each row appears only when its field is non-null, so a missing public IP lookup leaves
        // just the title and maybe the DNS row.
        ipInfo?.primaryIp?.let { InfoRow("IP", it) }
        ipInfo?.country?.let { InfoRow("国家/地区", it) }
        ipInfo?.isp?.let { InfoRow("ISP", it) }
        // The DNS row shows the first address resolved by the first DNS lookup, and is absent when
        // that lookup returned none.
        result.dnsResult?.results?.firstOrNull()?.resolvedAddresses?.firstOrNull()?.let { InfoRow("DNS服务器", it) }
    } }
}

/**
 * The trailing weighted spacer takes the leftover width, so the content sits right after the 96 dp
 * label instead of at the end.
 */
@Composable internal fun InfoRow(label: String, content: @Composable () -> Unit) = Row(Modifier.fillMaxWidth().padding(vertical = 7.dp), verticalAlignment = Alignment.CenterVertically) { Text(label, Modifier.width(96.dp), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium); content(); Spacer(Modifier.weight(1f)) }
/** 多行模式最多显示 4 行并裁剪；默认单行，超出部分以省略号截断。 */
@Composable internal fun InfoRow(label: String, value: String, multiLine: Boolean = false) = Row(Modifier.fillMaxWidth().padding(vertical = 7.dp), verticalAlignment = Alignment.Top) { Text(label, Modifier.width(96.dp), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyMedium); Text(value, Modifier.weight(1f), color = AppColors.textPrimary, fontWeight = FontWeight.Medium, maxLines = if (multiLine) 4 else 1, overflow = if (multiLine) TextOverflow.Clip else TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium) }
/**
 * The export card only wires the copy callback into the shared button; whether anything is copied
 * depends on the callback.
 */
@Composable internal fun CopyResultCard(copy: () -> Unit) = IosCard { Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) { Text("导出记录", fontWeight = FontWeight.Bold); SecondaryAction(Icons.Default.ContentCopy, copy) } }
/**
 * The label is always "复制结果" whatever icon is passed. Clip comes before clickable so the ripple
 * stays inside the rounded corners.
 */
@Composable internal fun SecondaryAction(icon: ImageVector, onClick: () -> Unit) = Surface(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable(onClick = onClick), shape = RoundedCornerShape(14.dp), color = AppColors.secondaryBackground, border = BorderStroke(1.dp, AppColors.separator)) { Row(Modifier.padding(14.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) { Icon(icon, null); Spacer(Modifier.width(8.dp)); Text("复制结果", fontWeight = FontWeight.Medium) } }
@Composable internal fun SecondaryActionSmall(text: String, onClick: () -> Unit) = Surface(Modifier.clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick), shape = RoundedCornerShape(10.dp), color = AppColors.secondaryBackground, border = BorderStroke(1.dp, AppColors.separator)) { Text(text) }
/**
 * The icon is 24 dp, centred in a 46 dp rounded square.
 */
@Composable internal fun IconBadge(icon: ImageVector, background: Color, tint: Color) = Box(Modifier.size(46.dp).clip(RoundedCornerShape(15.dp)).background(background), contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(24.dp), tint = tint) }
/** 固定 4 格信号，前 level 格为实色，其余淡化。 */
@Composable internal fun SignalBars(level: Int, color: Color) = repeat(4) { index -> Surface(Modifier.width(4.dp).height(((index + 1) * 4 + 6).dp), shape = RoundedCornerShape(1.dp), color = if (index < level) color else color.copy(alpha = .2f)) {} }
/**
 * Inactive links use the danger colour at 30% alpha; active links use the success colour at 40%.
 */
@Composable internal fun TopologyLine(active: Boolean) = Surface(Modifier.width(24.dp).height(2.dp), shape = RoundedCornerShape(1.dp), color = if (active) AppColors.success.copy(alpha = .4f) else AppColors.danger.copy(alpha = .3f)) {}
/**
 * The 6 dp padding leaves an 8 dp solid dot inside the 20 dp pale circle. A blank subtitle is
 * skipped, so the node shows only its title.
 */
@Composable private fun TopologyNode(color: Color, title: String, subtitle: String) = Column(horizontalAlignment = Alignment.CenterHorizontally) { Surface(Modifier.size(20.dp), CircleShape, color.copy(alpha = .15f)) { Box(Modifier.padding(6.dp).background(color, CircleShape)) }; Spacer(Modifier.height(4.dp)); Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.labelSmall); if (subtitle.isNotBlank()) Text(subtitle, color = AppColors.textSecondary, style = MaterialTheme.typography.labelSmall) }
/**
 * Cards are flat, with zero elevation, and rely on a one-dp border for separation.
 */
@Composable internal fun IosCard(content: @Composable () -> Unit) = Card(shape = RoundedCornerShape(22.dp), colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground), elevation = CardDefaults.cardElevation(0.dp), border = BorderStroke(1.dp, AppColors.cardBorder)) { content() }
/**
 * The when covers all four ratings and has no else, so adding a rating will not compile until it
 * is mapped here.
 */
internal fun signalColor(level: OverallRating) = when (level) { OverallRating.Excellent -> AppColors.success; OverallRating.Good -> AppColors.good; OverallRating.Fair -> AppColors.warning; OverallRating.Poor -> AppColors.danger }

/** Opens the settings page or portal that the issue's action names; None opens nothing. */
private fun handleIssueAction(context: Context, result: DiagnosisResult, issue: DiagnosisIssue) {
    // Each case builds one intent. None returns before anything is started.
    val intent = when (issue.action) {
        IssueActionType.OpenWifiSettings -> Intent(Settings.ACTION_WIFI_SETTINGS)
        IssueActionType.OpenNetworkSettings -> Intent(Settings.ACTION_WIRELESS_SETTINGS)
        IssueActionType.OpenVpnSettings -> Intent(Settings.ACTION_VPN_SETTINGS)
        // The portal page is the address the 204 probe ended at; without one, the network settings.
        IssueActionType.OpenCaptivePortal -> result.connectivityResult?.finalUrl?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) } ?: Intent(Settings.ACTION_WIRELESS_SETTINGS)
        IssueActionType.None -> return
    }
    // The flag lets the activity start from any Context. runCatching absorbs a failed start, such
    // as no app handling the portal URL, so the tap then does nothing.
    runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** Label and value row; detail lets the value wrap to four lines. */
@Composable internal fun infoRowWithDetail(label: String, value: String, detail: Boolean = false) = InfoRow(label, value, detail)
