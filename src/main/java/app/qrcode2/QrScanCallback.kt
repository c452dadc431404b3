package app.qrcode2

/** Called with a history entry the user picked on the QR screen. */
typealias QrScanCallback = (QrHistoryItem) -> Unit
