package app.qrcode2

/** A tool opened from the fast scanner; it is the QR screen tab the scan result asks for. */
typealias ToolScreen = ImageMode
