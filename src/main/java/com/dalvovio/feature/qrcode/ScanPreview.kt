package com.dalvovio.feature.qrcode

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.qrcode2.QrCameraScanner

/** ML Kit's format id for QR codes, the only format the preview reads. */
private const val FORMAT_QR_CODE = 256

/**
 * Camera preview for quick scan. Results come with the QR format id; onReady turns true once the
 * first frame arrives and false when the camera reports an error.
 */
@Composable
fun ScanPreview(
    enabled: Boolean,
    onScanResult: (String, Int) -> Unit,
    modifier: Modifier = Modifier,
    fullscreen: Boolean = false,
    showHint: Boolean = true,
    onReady: (Boolean) -> Unit = {},
) {
    QrCameraScanner(
        visible = enabled,
        onDetected = { text, _ -> onScanResult(text, FORMAT_QR_CODE) },
        modifier = modifier,
        fullscreen = fullscreen,
        showHint = showHint,
        onError = { message -> onReady(message.isEmpty()) },
    )
}
