package app.quicktransfer

import app.transfer.ChecksumUtil

private suspend fun TransferSettings.runSender(port: Int, context: SenderContext) {
    ChecksumUtil.randomAlphanumeric().also {
        lanDiscovery.run(it, port, context.lanIp, "SENDER")
    }
}
