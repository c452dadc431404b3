/*
 * Passes the view model and receiver address to QuickTransferConnectJob.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun connectAndSend(
    viewModel: QuickTransferViewModel,
    address: String,
) {
    QuickTransferConnectJob(viewModel, address)
}
