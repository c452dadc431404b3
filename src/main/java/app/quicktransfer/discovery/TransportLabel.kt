package app.quicktransfer.discovery

import app.transfer.DeviceInfo

/** How a discovered device is reached, for its radar caption; null when it has no LAN address. */
fun DeviceInfo.transportLabel(): String? = ipAddress?.let { "局域网 $it" }
