package app.network.diagnosis

/** What the action button of an issue opens; None shows no button. */
enum class IssueActionType {
    None,
    OpenWifiSettings,
    OpenNetworkSettings,
    OpenVpnSettings,
    OpenCaptivePortal,
}
