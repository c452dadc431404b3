/*
 * Sends the file to an already chosen printer. It marks the UI state as printing with a sending
 * status, clearing error and suggestion, by a compare-and-set retry. It then calls
 * IppPrintClient.sendFileAsync with a PrintMessageHandler and routes the result to
 * handlePrintResult or handlePrintError.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel
import java.io.File

class SendToPrinterCoroutine(
    private val viewModel: LearningPrintViewModel,
    private val printer: NetworkPrinter,
    private val file: File
) {

    suspend fun run() {
        val flow = viewModel.uiState
        while (true) {
            val old = flow.value
            if (flow.compareAndSet(old, old.copy(printing = true, status = "正在发送到「${printer.displayName()}」…", error = null, suggestion = null))) break
        }
        val result =
            IppPrintClient.sendFileAsync(
                printer = printer,
                file = file,
                jobName = viewModel.defaultFileName,
                listener = PrintMessageHandler(viewModel)
            )
        // Unlike the connect-by-address path, the selected printer is left unchanged here.
        result.onSuccess { outcome -> viewModel.handlePrintResult(outcome) }
            .onFailure { viewModel.handlePrintError(it) }
    }
}
