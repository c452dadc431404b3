/*
 * Suspends while collecting the transfer engine's pending flow, passing each emission to an event
 * collector tagged 2.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class CollectPendingFlow(private val viewModel: QuickTransferViewModel) {

    suspend fun collect() {
        viewModel.transferEngine.pendingFlow.collect(QuickTransferEventCollector(viewModel, 2))
    }

}
