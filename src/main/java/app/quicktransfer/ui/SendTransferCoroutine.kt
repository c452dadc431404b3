package app.quicktransfer.ui

import app.transfer.ChecksumUtil
import app.quicktransfer.SenderContext
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class SendTransferCoroutine(
    private val viewModel: QuickTransferViewModel,
    private val request: SenderContext
) {
    /**
     * Announces this device as SENDER with its discovery id, offering the fixed transfer port
     * 18888; the LAN address is the one discovery finds for request.lanIp's network.
     */
    suspend operator fun invoke() {
        // Restarts LAN discovery in the sender role
        viewModel.lanDiscovery.restartBroadcast(
            localDeviceId = ChecksumUtil.localDeviceId(),
            tcpPort = 18888,
            deviceType = "SENDER"
        )
    }
}
