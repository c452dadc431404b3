/*
 * Produces output files from the organizer's pages and the selected pages, choosing the task by
 * pageMode. REMOVE goes to ProcessFilesTask and KEEP to MergeFilesTask, and both run on the IO
 * dispatcher with a ProgressCallback bound to the view model.
 */
package app.pdftools.ui

import com.dalvovio.feature.pdftools.PdfToolsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class SelectedFilesTask(
    private val viewModel: PdfToolsViewModel
) { suspend operator fun invoke(input: PdfToolsState): List<File> {
        // A null organizer throws IllegalArgumentException before any work starts.
        val transform = requireNotNull(input.organizer)
        val pdf = viewModel.pdfTools
        val progress = ProgressCallback(viewModel)
        return when (input.pageMode) {
            PageSelectionMode.REMOVE -> {
                // Page order in the list is the iteration order of selectedPages.
                val files = input.selectedPages.toList()
                withContext(Dispatchers.IO) {
                    ProcessFilesTask(files, pdf, transform, progress).invoke()
                }
            }

            PageSelectionMode.KEEP -> {
                val files = input.selectedPages.toList()
                withContext(Dispatchers.IO) {
                    MergeFilesTask(files, transform, pdf, progress).invoke()
                }
            }
        }
    }
}
