/*
 * Restarts LAN discovery in receive mode, advertising this device's id and name on port 18888 as
 * RECEIVER.
 */
package app.quicktransfer.ui

import app.transfer.ChecksumUtil
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal suspend fun QuickTransferViewModel.runReceiverServer(deviceName: String) {
    lanDiscovery.restartReceive(ChecksumUtil.localDeviceId(), 18888, deviceName, "RECEIVER")
}
