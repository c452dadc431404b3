/*
 * Asks the view model to reconnect, passing a fixed status message.
 */
package app.quicktransfer.ui

import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun reconnectSnackbarCoroutine(viewModel: QuickTransferViewModel) {
    viewModel.reconnect("连接已断开，正在自动重新连接")
}
