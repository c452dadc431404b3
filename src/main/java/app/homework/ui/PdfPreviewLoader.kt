/*
 * For PDF items, renders a thumbnail off the main thread and stores it in Compose state.
 */
package app.homework.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PdfPreviewLoader(
    file: HomeworkBoxItem,
    context: Context,
    bitmapState: MutableState<Bitmap?>
) {
    // Exact string match; any other MIME type leaves bitmapState unchanged.
    if (file.mimeType == "application/pdf") {
        bitmapState.value = withContext(Dispatchers.IO) { pdfThumbnail(context, file) }
    }
}
