/*
 * Returns a no-argument lambda that calls callback with the captured value and type.
 */
package app.qrcode.ui

import app.qrcode2.QrContentType

private fun StringActionCallback(
    callback: (String, QrContentType) -> Unit,
    value: String,
    type: QrContentType,
): () -> Unit = { callback(value, type) }
