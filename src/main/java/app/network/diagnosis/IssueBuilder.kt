package app.network.diagnosis

/**
 * Turns probe results into the issue list shown under the score. Critical issues come first, then
 * warnings, then hints.
 */
class IssueBuilder {
    fun buildIssues(
        isConnected: Boolean,
        connectivity: InternetConnectivityResult?,
        latency: LatencyResult,
        dns: DnsResult?,
        wifi: DiagnosisOptions?,
        hasVpn: Boolean,
    ): List<RalreTorIssue> {
        val issues = mutableListOf<RalreTorIssue>()
        if (!isConnected) {
            issues += RalreTorIssue(IssueSeverity.Critical, "设备未连接网络", "请打开 WiFi 或移动数据后重新检测", IssueActionType.OpenWifiSettings, "WiFi 设置")
            return issues
        }
        when {
            connectivity == null -> issues += RalreTorIssue(IssueSeverity.Warning, "互联网验证未完成", "无法确认当前网络能否访问互联网", IssueActionType.None, "")
            connectivity.captivePortalDetected -> issues += RalreTorIssue(IssueSeverity.Critical, "当前网络需要登录认证", "请在浏览器中完成网络认证后再使用", IssueActionType.OpenCaptivePortal, "去认证")
            !connectivity.endpointReachable && !connectivity.systemValidated -> issues += RalreTorIssue(IssueSeverity.Critical, "无法访问互联网", "网络已连接但访问外部服务失败，请检查路由器或更换网络", IssueActionType.OpenNetworkSettings, "网络设置")
            !connectivity.endpointReachable -> issues += RalreTorIssue(IssueSeverity.Warning, "外部服务访问异常", "系统认为网络可用，但检测地址无法访问", IssueActionType.None, "")
            !connectivity.systemValidated -> issues += RalreTorIssue(IssueSeverity.Warning, "系统未验证当前网络", "Android 未确认该网络可访问互联网", IssueActionType.OpenNetworkSettings, "网络设置")
        }
        val averageMs = latency.averageMs
        when {
            latency.successCount == 0 -> issues += RalreTorIssue(IssueSeverity.Critical, "诊断服务无响应", "所有测试请求均失败，请检查网络或稍后重试", IssueActionType.None, "")
            averageMs != null && averageMs > 300L -> issues += RalreTorIssue(IssueSeverity.Warning, "网络延迟较高", "平均响应 $averageMs ms，可尝试靠近路由器或更换网络", IssueActionType.None, "")
        }
        if (latency.successCount > 0 && latency.requestFailureRate > 0.3) {
            issues += RalreTorIssue(IssueSeverity.Warning, "请求失败率较高", "部分测试请求失败，网络可能不稳定", IssueActionType.None, "")
        }
        val resolveMs = dns?.averageResolveMs
        when {
            dns == null || resolveMs == null -> issues += RalreTorIssue(IssueSeverity.Critical, "DNS 解析失败", "域名无法解析，请检查 DNS 设置", IssueActionType.OpenNetworkSettings, "网络设置")
            resolveMs > 500L -> issues += RalreTorIssue(IssueSeverity.Warning, "DNS 解析较慢", "平均解析 $resolveMs ms，可尝试更换 DNS 服务器", IssueActionType.OpenNetworkSettings, "网络设置")
        }
        if (wifi != null && wifi.rssi < -75) {
            issues += RalreTorIssue(IssueSeverity.Warning, "WiFi 信号较弱", "当前信号 ${wifi.rssi} dBm，请靠近路由器", IssueActionType.OpenWifiSettings, "WiFi 设置")
        }
        if (hasVpn) {
            issues += RalreTorIssue(IssueSeverity.Info, "正在使用 VPN", "检测结果反映的是 VPN 出口线路", IssueActionType.OpenVpnSettings, "VPN 设置")
        }
        return issues.sortedBy { it.severity.ordinal }
    }
}
