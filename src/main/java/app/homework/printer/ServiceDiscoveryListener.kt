/*
 * NSD discovery callbacks that queue each found service on the owner's pendingServices and trigger
 * resolveNext; started, lost and stopped events change nothing on the owner.
 */
package app.homework.printer

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.convert.PickerAction

/** 监听 mDNS 上的打印机服务，逐个解析地址。 */
class ServiceDiscoveryListener(
    private val owner: PrinterDiscovery,
    private val nsdManager: NsdManager,
    private val onFound: PickerAction
) : NsdManager.DiscoveryListener {
    override fun onDiscoveryStarted(serviceType: String) = Unit
    override fun onServiceLost(serviceInfo: NsdServiceInfo) = Unit
    override fun onDiscoveryStopped(serviceType: String) = Unit
    override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) = Unit

    override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
        "无法查找打印机（$errorCode），请确认已连接 WiFi。"
    }

    override fun onServiceFound(serviceInfo: NsdServiceInfo) {
        // Queued before resolveNext so that a service found while another resolve is in flight
        // waits in the queue rather than being dropped.
        owner.pendingServices.addLast(serviceInfo)
        owner.resolveNext(nsdManager, onFound)
    }
}
