/*
 * Collects control channel messages with QuickTransferEventCollector and suspends for as long as
 * the collection runs.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun QuickTransferSendAction(viewModel: QuickTransferViewModel) {
    viewModel.controlChannel.messages.collect(QuickTransferEventCollector(viewModel, 3))
}
