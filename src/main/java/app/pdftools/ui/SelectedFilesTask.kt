package app.pdftools.ui

import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class SelectedFilesTask(
    private val viewModel: PdfToolsViewModel
) { suspend operator fun invoke(input: PdfToolsState): List<File> {
        // Throws IllegalArgumentException when no pages are loaded.
        val transform = requireNotNull(input.pages)
        val pdf = viewModel.pdfTools
        val progress = ProgressCallback(viewModel)
        return when (input.operation) {
            SelectedFileOperation.PROCESS -> {
                // toList keeps the set's iteration order, and that order is the order the files
                // are passed on.
                val files = input.selection.toList()
                withContext(Dispatchers.IO) {
                    ProcessFilesTask(files, pdf, transform, progress).invoke()
                }
            }

            SelectedFileOperation.MERGE -> {
                val files = input.selection.toList()
                withContext(Dispatchers.IO) {
                    MergeFilesTask(files, transform, pdf, progress).invoke()
                }
            }
        }
    }
}
