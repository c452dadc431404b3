/*
 * Restarts LAN discovery broadcasting this device's id on port 18888 with the SENDER role.
 */
package app.quicktransfer.ui

import app.transfer.ChecksumUtil
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal suspend fun QuickTransferViewModel.runSenderServer() {
    lanDiscovery.restartBroadcast(ChecksumUtil.localDeviceId(), 18888, "SENDER")
}
