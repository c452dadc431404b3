package app.qrcode2

/** Tab of the QR screen: decode (scan or pick an image), generate, or the history list. */
enum class ImageMode { Decode, Generate, History }
