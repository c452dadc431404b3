package app.qrcode2

/** Kind of content read from a QR code (app/qrcode/QrContentUtils.detectType). */
enum class QrContentType { Link, Wifi, Contact, Location, Text }
