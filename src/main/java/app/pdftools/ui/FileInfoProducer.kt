/*
 * Reads file info on the IO dispatcher, then assigns the result to the produced state value.
 */
package app.pdftools.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun ProduceStateScope<Any?>.FileInfoProducer(file: File) {
  value =
    withContext(Dispatchers.IO) {
      FileInfoLoader(file)
    }
}
