package app.network.diagnosis

/**
 * Holds IPv4 addresses only, as strings; the list may be empty.
 */
data class LocalIpInfo(
    val ipv4: List<String>, // 设备 IPv4（如 192.168.x.x）
)
