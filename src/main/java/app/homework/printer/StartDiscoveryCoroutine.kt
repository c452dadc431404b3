/*
 * Runs mDNS discovery for a PrinterDiscovery2 by driving its resolver, the PrinterDiscovery that
 * also owns the resolve queue. It takes the Wi-Fi multicast lock into the resolver and adds one
 * ServiceDiscoveryListener per service type to the resolver's listener list, so the resolver's
 * stop can unregister them and release the lock. It then drains the channel and merges each
 * printer into foundPrinters with ScanResultCollector.mergeResult.
 */
package app.homework.printer

import android.content.Context
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import app.convert.PickerAction
import kotlinx.coroutines.channels.Channel

/** 查 mDNS，把找到的打印机逐个汇总到列表。 */
class StartDiscoveryCoroutine(
    private val owner: PrinterDiscovery2,
    private val seed: Any,
    private val foundPrinters: LinkedHashMap<String, NetworkPrinter>,
    private val onPrinter: (List<NetworkPrinter>) -> Unit
) {

    suspend fun run() {
        val channel = Channel<NetworkPrinter>(Channel.UNLIMITED)
        val resolver = owner.resolver
        var action = PickerAction(channel)
        val manager = resolver.nsdManager
        // Without NSD no listener is registered, so nothing reaches the channel and the loop below
        // only waits.
        if (manager != null) {
            (resolver.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                ?.let { wifi ->
                    resolver.multicastLock =
                        runCatching {
                            wifi.createMulticastLock("learning-printer-discovery")
                                .apply { setReferenceCounted(false)
                                    acquire()
                                }
                        }.getOrNull()
                }
            for (type in PrinterDiscovery.SERVICE_TYPES) {
                val listener =
                    ServiceDiscoveryListener(
                        resolver,
                        manager,
                        action
                    )
                resolver.discoveryListeners.add(listener)
                // A failure to start one service type is swallowed so the other type still
                // browses.
                runCatching {
                    manager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener)
                }
            }
        }
        // The loop suspends until the channel is closed or the coroutine is cancelled, merging
        // printers in arrival order.
        for (printer in channel) {
            ScanResultCollector.mergeResult(seed, foundPrinters, owner, onPrinter, printer)
        }
    }
}
