/*
 * Holds one of two composable screens for Render to draw. Each public constructor captures its
 * arguments in a lambda and passes it to the private one, so callers can build the content up
 * front and show it later from composition.
 */
package app.pdftools.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import app.quicktransfer.ui.AppNavCallbacks
import app.qrcode2.QrContentType
import app.homework.ui.ViewModelActionRef
import app.qrcode.ui.DecodePanel
import app.qrcode2.QrCodeUiState

/** Recomposes either the image order strip or the decode panel with the arguments it was built with. */
internal class ScreenContentLambda private constructor(private val content: @Composable () -> Unit) {

    constructor(
        imageUris: List<Uri>,
        imageInfo: Map<String, Int>,
        selectedUris: Set<String>,
        aspectCropUris: Set<String>,
        state: ViewModelActionRef,
        onBack: AppNavCallbacks,
        onDone: AppNavCallbacks,
        onPreview: (Uri) -> Unit
    ) : this({
        // Reorder moves from the strip are forwarded by calling state with the from and to
        // positions.
        ImageOrderStrip(imageUris, imageInfo, selectedUris, aspectCropUris, { from, to -> state(from, to) }, onBack, onDone, onPreview)
    })

    constructor(
        state: QrCodeUiState,
        onImport: () -> Unit,
        onExtract: () -> Unit,
        onReset: () -> Unit,
        onEdit: (String, Int) -> Unit,
        onConfirm: (String, QrContentType) -> Unit,
        onResult: (String) -> Unit,
        onSelect: (String, String) -> Unit
    ) : this({
        // All eight callbacks reach DecodePanel unchanged.
        DecodePanel(state, onImport, onExtract, onReset, onEdit, onConfirm, onResult, onSelect)
    })

    @Composable
    fun Render() {
        // Captured arguments stay fixed for the instance's lifetime, so showing new data needs a
        // new instance.
        content()
    }
}
