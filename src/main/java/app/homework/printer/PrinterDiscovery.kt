/*
 * Finds LAN printers over mDNS. start takes a Wi-Fi multicast lock, registers one
 * ServiceDiscoveryListener per service type, and passes each printer from a channel to onFound.
 * Found services wait in pendingServices and are resolved one at a time, guarded by the resolving
 * flag; each ServiceResolveListener callback clears the flag and calls resolveNext again. stop
 * unregisters the listeners, empties the queue and the seen addresses, and releases the lock.
 */
package app.homework.printer

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import app.convert.PickerAction
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel

/** 通过 mDNS 查找局域网里的打印机，并逐个解析服务地址。 */
class PrinterDiscovery(val context: Context) {
    /**
     * Null when the service is unavailable; start then returns at once and stop skips
     * unregistering.
     */
    val nsdManager =
        context.applicationContext.getSystemService(Context.NSD_SERVICE) as? NsdManager
    val discoveryListeners = mutableListOf<NsdManager.DiscoveryListener>()
    var multicastLock: WifiManager.MulticastLock? = null
    val pendingServices = ArrayDeque<NsdServiceInfo>()
    /**
     * The host:port strings already reported, shared across both service types.
     */
    val resolvedAddresses = mutableSetOf<String>()
    /**
     * True while one resolveService call is outstanding.
     */
    val resolving = AtomicBoolean(false)

    fun resolveNext(
        manager: NsdManager,
        onFound: PickerAction
    ) {
        // Only one resolve runs at a time; a later caller returns, and its queued service is
        // picked up when the running resolve calls back.
        if (!resolving.compareAndSet(false, true)) return
        val service = pendingServices.pollFirst() ?: run {
            resolving.set(false)
            return
        }
        val listener = ServiceResolveListener(this, manager, onFound)
        // If resolveService throws, the flag is released and the next queued service is tried, so
        // the queue does not stall.
        runCatching { manager.resolveService(service, listener) }.onFailure {
            resolving.set(false)
            resolveNext(manager, onFound)
        }
    }

    fun stop() {
        discoveryListeners.forEach { listener ->
            nsdManager?.let { runCatching { it.stopServiceDiscovery(listener) } }
        }
        discoveryListeners.clear()
        pendingServices.clear()
        resolvedAddresses.clear()
        resolving.set(false)
        multicastLock?.let { runCatching { it.release() } }
        multicastLock = null
    }

    /**
     * Browses both printer service types and reports each resolved printer to [onFound] until the
     * caller's coroutine is cancelled; [stop] ends the browsing.
     */
    suspend fun start(onFound: (NetworkPrinter) -> Unit) {
        val manager = nsdManager ?: return
        val channel = Channel<NetworkPrinter>(Channel.UNLIMITED)
        (context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.let { wifi ->
            multicastLock = runCatching {
                wifi.createMulticastLock("learning-printer-discovery").apply {
                    // Not reference-counted, so one release frees the lock however often it was
                    // acquired.
                    setReferenceCounted(false)
                    acquire()
                }
            }.getOrNull()
        }
        val action = PickerAction(channel)
        for (type in SERVICE_TYPES) {
            val listener = ServiceDiscoveryListener(this, manager, action)
            discoveryListeners.add(listener)
            // A failure to start one type is swallowed so the other type still browses.
            runCatching { manager.discoverServices(type, NsdManager.PROTOCOL_DNS_SD, listener) }
        }
        // A for loop over a channel ends only when the channel is closed or the coroutine is
        // cancelled.
        for (printer in channel) onFound(printer)
    }

    fun stopDiscovery() = stop()

    companion object {
        // The pdl-datastream type is mapped to the RAW protocol when resolved; any other type is
        // mapped to IPP.
        val SERVICE_TYPES = listOf("_ipp._tcp", "_pdl-datastream._tcp")
    }
}
