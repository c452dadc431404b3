/*
 * Each function captures its arguments and returns a no-argument lambda that forwards them.
 * ValueCallback passes the password, or an empty string when the wifi?.password chain yields null.
 */
package app.qrcode.ui

import app.qrcode2.ImageMode
import app.qrcode2.QrCodeStyle
import app.qrcode2.WifiQrPayload

private fun ValueCallback(onCopy: (String, String) -> Unit, wifi: WifiQrPayload?): () -> Unit = {
    onCopy("Wi-Fi 密码", wifi?.password ?: "")
}

private fun ImageModeCallback(onSelect: (ImageMode) -> Unit, mode: ImageMode): () -> Unit = { onSelect(mode) }

private fun StyleCallback(onSelect: (QrCodeStyle) -> Unit, style: QrCodeStyle): () -> Unit = { onSelect(style) }
