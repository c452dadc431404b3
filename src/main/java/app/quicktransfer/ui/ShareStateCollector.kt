/*
 * Passes each control-channel message to the view model's onControlChannelState, suspending until
 * collection ends or the coroutine is cancelled.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal class ShareStateCollector(
    private val viewModel: QuickTransferViewModel
) {
    suspend fun collect() {
        viewModel.controlChannel.messages.collect(viewModel::onControlChannelState)
    }
}
