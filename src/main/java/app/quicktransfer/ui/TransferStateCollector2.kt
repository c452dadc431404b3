package app.quicktransfer.ui

import app.quicktransfer.ErrorEvent
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance

/** Forwards every engine error message to the view model's one-off message stream. */
class TransferStateCollector2(
    private val viewModel: QuickTransferViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.transferEngine.events.filterIsInstance<ErrorEvent>().collect { viewModel.events.emit(it.message) }
    }
}
