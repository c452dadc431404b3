/*
 * Suspends while collecting the transfer engine's history flow, passing each emission to an event
 * collector tagged 1.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class CollectHistoryFlow(private val viewModel: QuickTransferViewModel) {

    suspend fun collect() {
        viewModel.transferEngine.historyFlow.collect(QuickTransferEventCollector(viewModel, 1))
    }

}
