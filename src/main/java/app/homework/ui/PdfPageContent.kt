/*
 * Renders one reader page from shared state. When bitmapState holds a bitmap, it is drawn at full
 * width with a 1-based page label. Otherwise a white box with a fixed aspect ratio takes its
 * place, and inside it loadingState picks the content: true shows a retry button and false shows a
 * progress spinner.
 */
package app.homework.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

/**
 * One page of the document reader: the rendered bitmap, or a white placeholder
 * holding either a retry button or a progress indicator.
 */
internal class PdfPageContent(
    private val index: Int,
    private val bitmapState: MutableState<Bitmap?>,
    private val toggleState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The state value is read once into a local, so the null check and the drawing use the
        // same bitmap.
        val bmp = bitmapState.value
        if (bmp != null) {
            // The page label adds one to the zero-based index, so index 0 reads "第 1 页".
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "第 ${index + 1} 页",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        } else {
            // The aspect ratio is width over height, so a 700 px wide placeholder is about 990 px
            // tall, close to the bitmap page it stands for.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.707f)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                if (loadingState.value) {
                    // remember keyed on toggleState builds the click action once per state object
                    // instead of on every recomposition.
                    TextButton(onClick = remember(toggleState) { PageRetryAction(toggleState, 5) }) {
                        PageRetryLabel(index)
                    }
                } else {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        strokeWidth = 2.dp
                    )
                }
            }
        }
    }
}
