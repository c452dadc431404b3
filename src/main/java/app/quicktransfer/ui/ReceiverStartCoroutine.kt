/*
 * Restarts the view model's LAN discovery broadcast, announcing this device as a receiver on TCP
 * port 18888.
 */
package app.quicktransfer.ui

import app.transfer.ChecksumUtil
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

suspend fun startReceiver(viewModel: QuickTransferViewModel) {
    viewModel.lanDiscovery.restartBroadcast(
        localDeviceId = ChecksumUtil.localDeviceId(),
        tcpPort = 18888,
        deviceType = "RECEIVER"
    )
}
