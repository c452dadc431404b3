/*
 * Accepts an incoming transfer offer. It sends an ACCEPTED decision to the sender's IP with the
 * offer's request id and nonce, then builds a DeviceInfo for the sender from the offer and starts
 * the receiver connection.
 */
package app.quicktransfer.ui

import androidx.lifecycle.viewModelScope
import app.transfer.DeviceInfo
import app.transfer.OfferDecision
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.launch

suspend fun acceptTransferCoroutine(
    viewModel: QuickTransferViewModel,
    session: TransferOffer,
) {
    viewModel.controlChannel.sendOfferDecision(
        targetIp = session.senderIp,
        requestId = session.requestId,
        nonce = session.nonce,
        decision = OfferDecision.ACCEPTED,
    )
    val peerDevice = DeviceInfo(
        deviceId = session.sender.deviceId,
        deviceName = session.sender.displayName,
        deviceModel = session.sender.model,
        ipAddress = session.senderIp,
        port = session.senderPort,
        manufacturer = session.sender.manufacturer,
        certificateFingerprint = session.certificateFingerprint,
    )
    // The connection runs in its own coroutine in the view model's scope, so this function returns
    // without waiting for receiverConnect to finish.
    viewModel.viewModelScope.launch {
        viewModel.receiverConnect(peerDevice)
    }
}
