package app.network.diagnosis

/**
 * Transport of the active network as the diagnosis sees it; label is the text shown on the path
 * card.
 */
enum class ConnectionType(val label: String) {
    Wifi("WiFi"),
    Cellular("移动网络"),
    Ethernet("有线网络"),
    Offline("未连接"),
    Unknown("未知网络"),
}
