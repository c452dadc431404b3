/*
 * Runs a processing block around state changes. It deletes the previous output files, marks the
 * state busy with statusText and clears outputs and error, then passes the resulting snapshot to
 * block. On success it moves to the RESULT stage with the returned files. Cancellation and any
 * other failure both leave the state not busy, with no outputs and an error message.
 */
package app.pdftools.ui

import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import java.io.File

internal class TempFileTask(
    private val viewModel: PdfToolsViewModel,
    private val block: suspend (PdfToolsState) -> List<File>,
    private val statusText: String
) { suspend operator fun invoke() {
        // Files are deleted while their list is still in state, and the update below then drops
        // that list.
        viewModel.state.value.outputs.forEach { file -> file.delete() }
        viewModel.state.update {
            it.copy(isProcessing = true, status = statusText, outputs = emptyList(), error = null)
        }
        // The snapshot is read after the update, so the block sees isProcessing true and empty
        // outputs.
        val snapshot = viewModel.state.value
        try {
            // The block runs in the caller's context, so any dispatcher switch is up to the block.
            val resultFiles = block(snapshot)
            viewModel.state.update {
                it.copy(
                    stage = PdfStage.RESULT,
                    isProcessing = false,
                    status = null,
                    outputs = resultFiles,
                    error = null
                )
            }
        } catch (error: CancellationException) {
            // Cancellation is reported to the user instead of being rethrown
            viewModel.state.update {
                it.copy(isProcessing = false, status = null, outputs = emptyList(), error = "已取消处理")
            }
        } catch (error: Throwable) {
            // An exception with a null message falls back to the generic processing-failed text.
            viewModel.state.update {
                it.copy(isProcessing = false, status = null, outputs = emptyList(), error = error.message ?: "处理失败")
            }
        }
    }
}
