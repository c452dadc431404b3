/*
 * Resends a transfer offer to a peer device's control port on a fixed back-off schedule. It stops
 * early once the view model no longer holds this offer as pending or reports an active session.
 * Each round waits, rechecks the model's state, and then sends the offer as JSON on the IO
 * dispatcher.
 */
package app.quicktransfer.ui

import app.transfer.DeviceInfo
import app.transfer.TransferOffer
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Re-sends the transfer offer after each back-off delay while it is still the
 * pending offer and no session has started.
 */
suspend fun sendOfferRetryLoop(
    device: DeviceInfo,
    request: TransferOffer,
    model: QuickTransferViewModel,
) {
    var index = 0
    // The waits add up, so sends happen about 0, 400, 1600 and 4400 ms after the start, and at
    // most four offers go out.
    val delays = listOf(0L, 400L, 1200L, 2800L)
    while (index < delays.size) {
        delay(delays[index])
        val currentRequest = model.uiState.value.pendingOffer
        // This check runs after each wait and before each send, so cancelling or replacing the
        // offer during a wait prevents the next send.
        if (currentRequest?.requestId != request.requestId) {
            return
        }
        if (model.sessionActive) {
            return
        }
        withContext(Dispatchers.IO) {
            val ip = device.ipAddress.orEmpty()
            val port = device.controlPort
            model.controlChannel.sendMessage(
                ip,
                port,
                "offer",
                JSONObject().apply {
                    put("v", 6)
                    put("type", "TRANSFER_OFFER")
                    put("requestId", request.requestId)
                    put("sessionId", request.sessionId)
                    put("deviceId", request.sender.deviceId)
                    put("displayName", request.sender.displayName)
                    put("manufacturer", request.sender.manufacturer)
                    put("model", request.sender.model)
                    put("senderPort", request.senderPort)
                    put("fileCount", request.fileCount)
                    put("totalBytes", request.totalBytes)
                    put("typeSummary", request.typeSummary)
                    put("manifestDigest", request.manifestDigest)
                    put("nonce", request.nonce)
                    put("certificateFingerprint", request.certificateFingerprint)
                    put("purpose", request.purpose.name)
                }.toString()
            )
        }
        // Returns straight after the fourth send, so no further wait follows it.
        if (index + 1 >= delays.size) return
        index++
    }
}
