/*
 * Holds an immutable snapshot of the QR screen: tab, input, style, logo, output bitmap, latest
 * decode result and source, history, busy flags, camera state and messages. The defaults give the
 * start state, with the decode tab and standard style selected, nothing loaded, and the camera
 * inactive.
 */
package app.qrcode2

import android.graphics.Bitmap

data class QrCodeUiState(
    val selectedTab: ImageMode = ImageMode.Decode,
    val inputText: String = "",
    val selectedStyle: QrCodeStyle = QrCodeStyle.Standard,
    val logoBitmap: Bitmap? = null,
    val generatedBitmap: Bitmap? = null,
    val decodedText: String? = null,
    val decodedType: QrContentType? = null,
    val decodedSource: String = "",
    val history: List<QrHistoryItem> = emptyList(),
    val isGenerating: Boolean = false,
    val isDecoding: Boolean = false,
    val scannerActive: Boolean = false,
    val cameraPermissionGranted: Boolean = false,
    val message: String? = null,
    val performanceText: String? = null
)
