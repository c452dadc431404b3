/*
 * Runs one discovery round with mDNS browsing and the subnet scan running concurrently. Each
 * result is merged into a host-keyed map under one lock, and the whole list is reported after
 * every merge. After six seconds both sources are stopped, and the merged list is returned sorted
 * by lowercased name, then by host.
 */
package app.homework.printer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class ScanResultCollector(
    private val discovery: PrinterDiscovery2,
    private val callback: (List<NetworkPrinter>) -> Unit
) {

    suspend fun collect(scope: CoroutineScope): List<NetworkPrinter> {
        // The map is insertion-ordered and keyed by host, so a printer seen by both sources gives
        // one entry.
        val results = linkedMapOf<String, NetworkPrinter>()
        val lock = Any()

        val nsdJob = scope.launch {
            discovery.resolver.start { printer ->
                mergeResult(lock, results, discovery, callback, printer)
            }
        }

        // The scan runs on the IO dispatcher because each probe blocks on socket connects.
        val probeJob = scope.launch(Dispatchers.IO) {
            LocalSubnetScanner(discovery) { printer ->
                mergeResult(lock, results, discovery, callback, printer)
            }.scan(this)
        }

        // Discovery runs for a fixed time window, then everything is stopped.
        delay(6000)
        discovery.resolver.stop()
        nsdJob.cancel()
        probeJob.cancel()

        // The final read takes the same lock, because cancelled jobs may still be finishing a
        // merge.
        return synchronized(lock) {
            results.values.sortedWith(compareBy<NetworkPrinter> { it.name.lowercase() }.thenBy { it.host }).toList()
        }
    }

    companion object {
        internal fun mergeResult(
            lock: Any,
            results: MutableMap<String, NetworkPrinter>,
            discovery: PrinterDiscovery2,
            callback: (List<NetworkPrinter>) -> Unit,
            printer: NetworkPrinter
        ) {
            // The callback runs inside the lock, so each reported list reflects exactly one merge
            // step.
            synchronized(lock) {
                results[printer.host] = discovery.mergeDevice(results[printer.host], printer)
                callback(results.values.toList())
            }
        }

    }
}
