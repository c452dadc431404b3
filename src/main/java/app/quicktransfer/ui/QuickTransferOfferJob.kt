/*
 * Waits 15 seconds, then reports a timeout only if the same offer, matched by requestId, is still
 * pending and no session started.
 */
package app.quicktransfer.ui

import app.quicktransfer.Analytics
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal suspend fun QuickTransferOfferJob(viewModel: QuickTransferViewModel, expectedPeer: TransferOffer) {
    kotlinx.coroutines.delay(15000)
    if (viewModel.uiState.value.pendingOffer?.requestId == expectedPeer.requestId && !viewModel.sessionActive) {
        Analytics.track("connection_offer_timeout", "phase" to "waiting_acceptance")
        viewModel.notifyConnectionFeedback("对方未回应连接请求，请重新选择设备")
    }
}
