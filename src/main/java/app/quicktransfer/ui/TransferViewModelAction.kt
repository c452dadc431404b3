/*
 * Exposes one view-model operation as a no-argument callback for UI code.
 */
package app.quicktransfer.ui

import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.launch

// kind selects which view-model action this callback runs
internal class TransferViewModelAction(private val kind: Int, private val viewModel: QuickTransferViewModel) {
    operator fun invoke() {
        when (kind) {
            0 -> viewModel.events.post(TransferEvent)
            // Kinds 1 and 2 run in viewModelScope, so invoke returns before they finish and they
            // stop if the view model is cleared. Any kind above 2 refreshes devices.
            1 -> viewModel.viewModelScope.launch { viewModel.restartReceiver() }
            2 -> viewModel.viewModelScope.launch { viewModel.lanDiscovery.stop() }
            else -> viewModel.refreshDevices()
        }
    }
}
