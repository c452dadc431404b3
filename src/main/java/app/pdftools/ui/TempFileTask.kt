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
        // Previous results are deleted from disk before the list is cleared, so they are not left
        // behind. A failed delete is ignored.
        viewModel.state.value.resultFiles.forEach { file -> file.delete() }
        viewModel.state.update {
            it.copy(isBusy = true, status = statusText, resultFiles = emptyList(), error = null)
        }
        // The snapshot is read after the update, so the block sees isBusy true and empty
        // resultFiles.
        val snapshot = viewModel.state.value
        try {
            val resultFiles = block(snapshot)
            viewModel.state.update {
                it.copy(
                    stage = PdfStage.RESULT,
                    isBusy = false,
                    status = null,
                    resultFiles = resultFiles,
                    error = null
                )
            }
        } catch (error: CancellationException) {
            // Cancellation is reported to the user instead of being rethrown
            viewModel.state.update {
                // Partial output is dropped and the user gets a cancel message.
                it.copy(isBusy = false, status = null, resultFiles = emptyList(), error = "已取消处理")
            }
        } catch (error: Throwable) {
            viewModel.state.update {
                // Failures fall back to a fixed text when the exception has no message.
                it.copy(isBusy = false, status = null, resultFiles = emptyList(), error = error.message ?: "处理失败")
            }
        }
    }
}
