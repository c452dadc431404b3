/*
 * Turns one resolved NSD service into a NetworkPrinter and hands it to the PickerAction, then
 * keeps the owner's resolve queue moving. Both callbacks clear the owner's resolving flag before
 * calling resolveNext; without that, resolveNext would return early and the queue would stall
 * after the first resolve.
 */
package app.homework.printer

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.convert.PickerAction

/** 把一条打印机服务解析成 [NetworkPrinter]。 */
class ServiceResolveListener(
    private val owner: PrinterDiscovery,
    private val nsdManager: NsdManager,
    private val onFound: PickerAction
) : NsdManager.ResolveListener {
    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        owner.resolving.set(false)
        owner.resolveNext(nsdManager, onFound)
    }

    override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
        owner.resolving.set(false)
        val host = serviceInfo.host?.hostAddress
        // Only IPv4 hosts are reported; an address containing ':' is skipped, but the queue still
        // advances below.
        if (host != null && !host.contains(':')) {
            val type = serviceInfo.serviceType.orEmpty()
            val protocol =
                if (type.contains("pdl-datastream")) PrinterProtocol.RAW else PrinterProtocol.IPP
            val port = serviceInfo.port
            if (port > 0) {
                var modelHint: String? = null
                // Reads the TXT record "ty" as a model hint; Kotlin's String(ByteArray) decodes it
                // as UTF-8.
                serviceInfo.attributes?.get("ty")?.let { ty -> modelHint = String(ty) }
                val address = "$host:$port"
                // add returns false for a host:port already reported, so a repeat is dropped; the
                // same host on port 631 and on port 9100 still counts as two printers.
                if (owner.resolvedAddresses.add(address)) {
                    // A missing or blank service name falls back to the host address.
                    val name = serviceInfo.serviceName?.takeIf { it.isNotBlank() } ?: host
                    onFound.invoke(
                        NetworkPrinter(
                            id = address,
                            name = name,
                            host = host,
                            port = port,
                            protocol = protocol,
                            model = modelHint,
                            source = DiscoverySource.DISCOVERED
                        )
                    )
                }
            }
        }
        owner.resolveNext(nsdManager, onFound)
    }
}
