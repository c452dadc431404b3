/*
 * Runs LAN discovery as RECEIVER with a new random string and the port.
 */
package app.quicktransfer

import app.transfer.ChecksumUtil

internal suspend fun QuickTransferManager.runReceiver(port: Int) {
    ChecksumUtil.randomAlphanumeric().also {
        lanDiscovery.run(it, port, "RECEIVER")
    }
}
