/*
 * Finds the first site-local IPv4 address on an up, non-loopback interface and keeps its first
 * three octets as a prefix. It then probes hosts .1 through .254 under that prefix in parallel on
 * the IO dispatcher. Each found printer goes to the callback.
 */
package app.homework.printer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import java.net.Inet4Address
import java.net.NetworkInterface

internal class LocalSubnetScanner(
    private val discovery: PrinterDiscovery2,
    private val callback: (NetworkPrinter) -> Unit
) {
    private fun localSubnetPrefix(): String? =
        try {
            NetworkInterface.getNetworkInterfaces()
                ?.toList()
                ?.asSequence()
                ?.filter { it.isUp && !it.isLoopback }
                ?.flatMap { it.inetAddresses.toList().asSequence() }
                ?.filterIsInstance<Inet4Address>()
                ?.firstOrNull { !it.isLoopbackAddress && it.isSiteLocalAddress }
                ?.hostAddress
                ?.substringBeforeLast('.')
        } catch (e: Exception) {
            null
        }

    suspend fun scan(scope: CoroutineScope) {
        // Without a prefix the scan returns at once and probes nothing.
        val subnetPrefix = localSubnetPrefix() ?: return
        // One semaphore is shared by all 254 tasks, so at most 32 probes run at a time.
        val limiter = Semaphore(32)
        (1..254).map { index ->
            scope.async(Dispatchers.IO) { PortProbeTask(limiter, discovery, subnetPrefix, index, callback).run() }
        }.awaitAll()
    }
}
