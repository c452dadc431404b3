/*
 * Wraps view-model calls as plain Kotlin function objects that UI code can pass as callbacks. A
 * printer pick, a message or a fresh list of discovered printers each goes to one view-model
 * action.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel
import kotlinx.coroutines.flow.update

internal class PrintEventHandler(
    private val viewModel: LearningPrintViewModel,
) : (NetworkPrinter) -> Unit {
    override fun invoke(printer: NetworkPrinter) {
        // Manual entries only connect by host, while discovered ones start printing directly.
        if (printer.isManual) {
            viewModel.connectPrinter(printer.host)
        } else {
            viewModel.startPrint(printer)
        }
    }
}

internal class PrintMessageHandler(
    private val viewModel: LearningPrintViewModel,
) : (String) -> Unit {
    override fun invoke(message: String) {
        viewModel.handleMessage(message)
    }
}

// Stores the discovered printers in the UI state.
internal class PrintersUpdateHandler(
    private val viewModel: LearningPrintViewModel,
) : (List<NetworkPrinter>) -> Unit {
    override fun invoke(printers: List<NetworkPrinter>) {
        viewModel.uiState.update { it.copy(printers = printers) }
    }
}
