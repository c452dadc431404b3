/*
 * Loads a preview for one page of the URI on the IO dispatcher, using the context, and publishes
 * it as state.
 */
package app.pdftools.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ProduceStateScope<Any?>.UriPreviewProducer(
  context: Context,
  uri: Uri,
  pageIndex: Int,
) {
  value =
    withContext(Dispatchers.IO) {
      UriPreviewLoader(context, uri, pageIndex)
    }
}
