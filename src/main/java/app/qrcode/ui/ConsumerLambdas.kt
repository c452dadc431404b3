/*
 * Holds one do-nothing lambda per callback type, each ignoring its argument, for use where a
 * consumer parameter must be filled.
 */
package app.qrcode.ui

import android.graphics.Bitmap
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeStyle
import app.qrcode2.QrHistoryItem

private object ConsumerLambdas {
    val previewConsumer: (Bitmap) -> Unit = {}
    val titleConsumer: (String) -> Unit = {}
    val scanResultConsumer: (QrHistoryItem) -> Unit = {}
    val scanStateConsumer: (QrHistoryItem) -> Unit = {}
    val linkConsumer: (ImageMode) -> Unit = {}
    val textConsumer: (String) -> Unit = {}
    val errorConsumer: (QrCodeStyle) -> Unit = {}
    val bitmapConsumer: (Bitmap) -> Unit = {}
    val labelConsumer: (String) -> Unit = {}
}
