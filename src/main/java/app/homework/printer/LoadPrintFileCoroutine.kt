/*
 * Sets up the print screen for a newly chosen file. It stores the file and its title on the view
 * model, clears the previous run's logs and printer choice, and resets the UI state. Printer
 * discovery is started only after all of that is done.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel
import java.io.File
import kotlinx.coroutines.flow.update

internal class LoadPrintFileCoroutine(
    private val viewModel: LearningPrintViewModel,
    private val file: File,
    private val title: String,
) {
    suspend fun run() {
        viewModel.selectedFile = file
        viewModel.defaultFileName = title
        viewModel.logs.clear()
        viewModel.selectedPrinter = null
        // Every per-job field is written here, so a status, error, done flag or target left over
        // from an earlier job cannot appear next to the new file. The known printers and the
        // history are reloaded from the repository each time.
        viewModel.uiState.update {
            it.copy(
                fileName = file.name,
                knownPrinters = viewModel.historyRepository.getPrinterList(),
                history = viewModel.historyRepository.loadHistory(),
                status = null,
                error = null,
                suggestion = null,
                printing = false,
                done = false,
                confirmedCompleted = false,
                sentTo = null,
            )
        }
        viewModel.discoverPrinters()
    }
}
