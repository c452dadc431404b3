package app.qrcode2

/** Module shape of a generated QR code. */
enum class QrCodeStyle { Standard, Rounded, Dots }
