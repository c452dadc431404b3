/*
 * Shows a full-screen image preview: a box centres either the bitmap held in the passed state or,
 * while that state is still null, a white loading text, and overlays a close button in the
 * top-right corner. Because imageBitmap.value is read inside the composable, the preview
 * recomposes on its own once the state receives a bitmap.
 */
package app.pdftools.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
internal fun ImagePreviewContent(
    onClose: () -> Unit,
    imageBitmap: State<Bitmap?>
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // When the state holds null, the elvis branch shows the loading text in place of the
        // image. ContentScale.Fit keeps the whole image visible inside the 12 dp padding.
        imageBitmap.value?.asImageBitmap()?.let { bitmap ->
            Image(
                bitmap = bitmap,
                contentDescription = "\u56fe\u7247\u9884\u89c8",
                modifier = Modifier.fillMaxSize().padding(12.dp),
                contentScale = ContentScale.Fit
            )
        } ?: Text("\u6b63\u5728\u52a0\u8f7d\u9884\u89c8\u2026", color = Color.White)
        // Declared after the content, so it is drawn on top of the image. A tap calls onClose
        // directly.
        IconButton(
            onClick = onClose,
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp)
        ) {
            // The content description is null, so accessibility services get no label for this
            // button.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = Color.White
            )
        }
    }
}
