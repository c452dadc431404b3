package app.qrcode2

/** A Wi-Fi network read from a "WIFI:" QR payload (app/qrcode/QrContentUtils.parseWifiConfig). */
data class WifiQrPayload(val ssid: String, val password: String, val encryption: String, val hidden: Boolean)
