package app.pdftools.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the preview bitmap off the main thread and publishes it as the produced state. */
suspend fun ProduceStateScope<Bitmap?>.loadBitmapCoroutine(context: Context, uri: Uri, targetWidth: Int) {
    // Decoding runs on the IO dispatcher. The produced value is set only after the decode returns.
    value = withContext(Dispatchers.IO) {
        decodePreviewBitmap(context, uri, targetWidth)
    }
}
