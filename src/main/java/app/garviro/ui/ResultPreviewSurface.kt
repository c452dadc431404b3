/*
 * Fills the screen with the preview background colour and passes every argument unchanged to
 * ResultPreviewHeader, which does all of the layout.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.collage.model.CollageResult

@Composable
fun ResultPreviewSurface(
    item: CollageResult,
    onClose: () -> Unit,
    onAction: ResultAction,
    details: CollageDetails,
) {
    Surface(Modifier.fillMaxSize(), color = PreviewBackgroundColor) { ResultPreviewHeader(item, onClose, onAction, details) }
}
