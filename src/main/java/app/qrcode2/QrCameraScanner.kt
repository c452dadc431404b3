/*
 * Shows a camera preview that decodes QR codes while visible and passes each result, with its
 * detected content type, to the caller. One CameraPreview view is kept across recompositions and
 * rebuilt only when the context or fullscreen flag changes. Its callbacks read the caller's newest
 * lambdas through the updated-state holders. The effects start or stop the camera as visibility
 * changes and stop it when the view is replaced or leaves the composition.
 */
package app.qrcode2

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.qrcode.QrContentUtils
import logging.AppLogger
import startup.AppStartClock

@Composable
fun QrCameraScanner(visible: Boolean, onDetected: (String, QrContentType) -> Unit, modifier: Modifier = Modifier, fullscreen: Boolean = false, showHint: Boolean = true, onError: (String) -> Unit = {}) {
    val context = LocalContext.current
    // Read through the state holder so that new caller lambdas take effect without rebuilding the
    // preview.
    val currentOnDetected = rememberUpdatedState(onDetected)
    val currentOnError = rememberUpdatedState(onError)
    val preview = remember(context, fullscreen) {
        CameraPreview(context).also {
            // Milliseconds since app start, or -1 when the start time was never recorded
            val start = AppStartClock.startElapsedRealtime
            AppLogger.logger.log("preview_view_created mode=PERFORMANCE", if (start == 0L) -1L else SystemClock.elapsedRealtime() - start)
        }
    }
    preview.onCameraStarted = {}
    preview.onFirstFrame = remember(currentOnError) { { currentOnError.value("") } }
    // The Long argument from the preview is ignored, and the content type is derived from the
    // decoded text.
    preview.onDecoded = remember(currentOnDetected) { { text: String, _: Long -> currentOnDetected.value(text, QrContentUtils.detectType(text)) } }
    // Used when the throwable has no message of its own.
    preview.onCameraError = remember(currentOnError) { { error: Throwable -> currentOnError.value(error.message ?: "相机启动失败") } }
    // When visible changes, onDispose stops the camera before the effect runs again with the new
    // value.
    DisposableEffect(visible, preview) {
        if (visible) preview.start() else preview.stop()
        onDispose { preview.stop() }
    }
    // Keyed only on the preview, so the camera stops when a preview is discarded for a new one or
    // the scanner leaves the composition.
    DisposableEffect(preview) { onDispose { preview.stop() } }
    Box(modifier = modifier.then(if (fullscreen) Modifier.fillMaxSize() else Modifier.fillMaxWidth().height(360.dp)).clip(RoundedCornerShape(if (fullscreen) 0.dp else 24.dp)).background(if (fullscreen) Color.Transparent else Color(0xFF111820)), contentAlignment = Alignment.Center) {
        // The factory returns the remembered instance, so the same view is attached rather than a
        // new one being created.
        AndroidView(factory = { preview }, modifier = Modifier.fillMaxSize())
        if (showHint) Text("对准二维码自动识别", color = Color.White.copy(alpha = .9f), fontWeight = FontWeight.SemiBold)
    }
}
