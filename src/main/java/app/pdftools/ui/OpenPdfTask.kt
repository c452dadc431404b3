/*
 * Opens a pending PDF. It marks the view model busy with an opening status, loads the pages on the
 * IO dispatcher through LoadPdfPagesTask, and then switches to the ORGANIZE stage with those
 * pages, no selected pages and no outputs. A failure clears the busy state and stores the
 * exception message, or a fallback, as the error. The pending file is deleted in finally on
 * success, failure and cancellation alike.
 */
package app.pdftools.ui

import android.net.Uri
import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class OpenPdfTask(
    private val viewModel: PdfToolsViewModel,
    private val uri: Uri
) { suspend operator fun invoke() {
        val pdf = viewModel.pdfTools
        val pendingFile = uri
        // Clearing error here stops a message from an earlier attempt from showing during this
        // open.
        viewModel.state.update { it.copy(isProcessing = true, status = "正在打开 PDF…", error = null) }
        try {
            val pages = withContext(Dispatchers.IO) { LoadPdfPagesTask(pdf, pendingFile).invoke() }
            viewModel.state.update {
                it.copy(
                    stage = PdfStage.ORGANIZE,
                    organizer = pages,
                    selectedPages = emptySet(),
                    isProcessing = false,
                    status = null,
                    outputs = emptyList()
                )
            }
        } catch (error: CancellationException) {
            // Cancellation clears the busy state and is then rethrown
            viewModel.state.update { it.copy(isProcessing = false, status = null) }
            throw error
        } catch (error: Throwable) {
            // An exception with a null message falls back to the generic open-failed text.
            viewModel.state.update { it.copy(isProcessing = false, status = null, error = error.message ?: "打开失败") }
        } finally {
            pdf.deletePendingFile(pendingFile)
        }
    }
}
