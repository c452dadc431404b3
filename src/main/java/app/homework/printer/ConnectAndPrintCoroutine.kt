/*
 * Marks the view model's UI state as printing with a connecting status, then prints the file at
 * the given address through IppPrintClient. On success it records the outcome's printer as
 * selected before handling the outcome; any failure goes to handlePrintError.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel
import java.io.File

class ConnectAndPrintCoroutine(
    private val viewModel: LearningPrintViewModel,
    private val address: String,
    private val file: File
) {

    suspend fun run() {
        val flow = viewModel.uiState
        // Repeats the compare-and-set until the value it read is still current, so an update made
        // by another writer is not overwritten.
        while (true) {
            val old = flow.value
            if (flow.compareAndSet(old, old.copy(printing = true, status = "正在连接 $address…", error = null, suggestion = null))) break
        }
        val result =
            IppPrintClient.printFileAsync(
                address = address,
                file = file,
                jobName = viewModel.defaultFileName,
                listener = PrintMessageHandler(viewModel)
            )
        result.onSuccess { outcome ->
                viewModel.selectedPrinter = outcome.printer
                viewModel.handlePrintResult(outcome)
            }.onFailure { viewModel.handlePrintError(it) }
    }
}
