/*
 * Runs LAN discovery as SENDER with a new random string, the port and the sender's LAN IP, which
 * may be null.
 */
package app.quicktransfer

import app.transfer.ChecksumUtil

internal suspend fun QuickTransferManager.runSender(port: Int, context: SenderContext) {
    ChecksumUtil.randomAlphanumeric().also {
        lanDiscovery.run(it, port, context.lanIp, "SENDER")
    }
}
