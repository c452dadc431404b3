/*
 * Loads the bitmap for one page index of the file on the IO dispatcher and stores it as the state
 * value.
 */
package app.pdftools.ui

import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun ProduceStateScope<Any?>.FilePageProducer(
  file: File,
  pageIndex: Int,
) {
  value =
    withContext(Dispatchers.IO) {
      FilePageBitmapLoader(file, pageIndex)
    }
}
