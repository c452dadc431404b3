/*
 * Tells a peer that a transfer offer has expired by sending an EXPIRED decision with the offer's
 * request id and nonce.
 */
package app.quicktransfer.ui

import app.transfer.DeviceInfo
import app.transfer.OfferDecision
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun expireTransferCoroutine(
    peerDevice: DeviceInfo?,
    session: TransferOffer,
    viewModel: QuickTransferViewModel,
) {
    // When the peer or its IP address is null, nothing is sent and the function simply returns.
    if (peerDevice?.ipAddress != null) {
        val targetIp = peerDevice.ipAddress
        viewModel.controlChannel.sendOfferDecision(
            targetIp = targetIp,
            requestId = session.requestId,
            nonce = session.nonce,
            decision = OfferDecision.EXPIRED,
        )
    }
}
