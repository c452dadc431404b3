package ralretor.probe

/** Stage of a diagnosis run, with the text shown while it runs and its progress in percent. */
enum class DiagnosisDetail(val text: String, val percent: Int) {
    Idle("等待检测", 0),
    CheckingLocalNetwork("正在检查本机网络…", 10),
    CheckingInternet("正在验证互联网连接…", 25),
    FetchingIpInfo("正在获取 IP 信息…", 45),
    TestingLatency("正在测试网络延迟…", 65),
    TestingDns("正在测试 DNS 解析…", 85),
    Completed("检测完成", 100),
}
