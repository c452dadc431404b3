/*
 * Pairs a QR style and a nullable logo fraction with a message string.
 */
package app.qrcode2

internal data class QrCandidate(val style: QrCodeStyle, val logoFraction: Float?, val message: String)
