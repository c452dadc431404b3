package app.qrcode2

/**
 * One stored history entry (QrHistoryRepository). source is "生成" for generated codes, otherwise
 * where the scanned text came from.
 */
data class QrHistoryItem(val id: String, val text: String, val type: QrContentType, val source: String, val timestamp: Long)
