/*
 * Collects scan results from the view model's printer discovery through ScanResultCollector into a
 * PrintersUpdateHandler. Once collection and every coroutine it launched have finished, it clears
 * the discovering flag by compare-and-set retry.
 */
package app.homework.printer

import com.dalvovio.feature.homework.print.LearningPrintViewModel
import kotlinx.coroutines.coroutineScope

class StopDiscoveryCoroutine(private val viewModel: LearningPrintViewModel) {

    suspend fun run() {
        val discovery = viewModel.printerDiscovery
        val listener = PrintersUpdateHandler(viewModel)
        coroutineScope { ScanResultCollector(discovery, listener).collect(this) }
        val flow = viewModel.uiState
        while (true) {
            val old = flow.value
            if (flow.compareAndSet(old, old.copy(discovering = false))) break
        }
    }
}
