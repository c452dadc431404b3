/*
 * Loads the file's bitmap on the IO dispatcher and publishes it as the produced state value.
 */
package app.pdftools.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun ProduceStateScope<Any?>.FileBitmapProducer(file: File) {
  value =
    withContext(Dispatchers.IO) {
      FileBitmapLoader(file)
    }
}
