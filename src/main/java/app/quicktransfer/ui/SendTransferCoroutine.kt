package app.quicktransfer.ui

import app.quicktransfer.SenderContext
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

class SendTransferCoroutine(
    private val viewModel: QuickTransferViewModel,
    private val request: SenderContext
) {
    /**
     * The discovery port comes from ChecksumUtil.compute() on every call, while the transfer port
     * is fixed at 18888.
     */
    suspend operator fun invoke() {
        // Restarts LAN discovery in the sender role
        viewModel.lanDiscovery.restartReceive(
            discoveryPort = ChecksumUtil.compute(),
            transferPort = 18888,
            lanIp = this.request.lanIp,
            role = "SENDER"
        )
    }
}
