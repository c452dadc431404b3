package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.CoroutineScope

/** Mirrors the engine's connection state into the UI state for as long as the view model lives. */
class QuickTransferCollectJob(
    private val viewModel: QuickTransferViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.transferEngine.state.collect(QuickTransferEventCollector(viewModel, 0))
    }
}
