/*
 * Copies a local file into the document behind the Uri, opened for writing with mode "w", on the
 * IO dispatcher. The result goes into the state's error field in both cases: a saved notice on
 * success, or the exception message or a fallback on failure.
 */
package app.pdftools.ui

import android.net.Uri
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.io.File

internal class SavePdfTask(
    private val viewModel: PdfToolsViewModel,
    private val file: File,
    private val uri: Uri
) { suspend operator fun invoke() {
        val pdf = viewModel.pdfTools
        val result = runCatching {
            // A null context or null output stream throws at !!, and runCatching turns that into
            // the failure branch.
            withContext(Dispatchers.IO) { pdf.context!!.contentResolver.openOutputStream(uri, "w")!!.use { out -> file.inputStream().use { it.copyTo(out) } } }
        }
        result.onSuccess {
            viewModel.state.update { state -> state.copy(error = "PDF 已保存到所选位置") }
        }
        result.onFailure { error ->
            viewModel.state.update { state -> state.copy(error = error.message ?: "保存失败") }
        }
    }
}
