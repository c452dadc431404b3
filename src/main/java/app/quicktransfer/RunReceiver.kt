package app.quicktransfer

import app.transfer.ChecksumUtil

private suspend fun TransferSettings.runReceiver(port: Int) {
    ChecksumUtil.randomAlphanumeric().also {
        lanDiscovery.run(it, port, "RECEIVER")
    }
}
