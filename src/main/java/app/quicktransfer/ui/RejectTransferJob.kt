/*
 * Rejects an incoming offer by sending a REJECTED decision, keyed by the offer's sender IP,
 * request id and nonce, over the view model's control channel.
 */
package app.quicktransfer.ui

import app.transfer.OfferDecision
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun rejectTransferJob(viewModel: QuickTransferViewModel, offer: TransferOffer) {
    viewModel.controlChannel.sendOfferDecision(offer.senderIp, offer.requestId, offer.nonce, OfferDecision.REJECTED)
}
