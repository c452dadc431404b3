/*
 * Tells the sender of a received offer that the offer expired, by sending an EXPIRED decision
 * keyed by the offer's sender IP, request id and nonce.
 */
package app.quicktransfer.ui

import app.transfer.OfferDecision
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal suspend fun expireRecord(vm: QuickTransferViewModel, item: TransferOffer) = vm.controlChannel.sendOfferDecision(item.senderIp, item.requestId, item.nonce, OfferDecision.EXPIRED)
