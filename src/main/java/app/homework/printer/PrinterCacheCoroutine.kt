/*
 * Merges each printer found by a local subnet scan into foundPrinters through
 * ScanResultCollector.mergeResult.
 */
package app.homework.printer

import kotlinx.coroutines.coroutineScope

class PrinterCacheCoroutine(
    private val owner: PrinterDiscovery2,
    private val seed: Any,
    private val foundPrinters: LinkedHashMap<String, NetworkPrinter>,
    private val onPrinter: (List<NetworkPrinter>) -> Unit
) {

    suspend fun run() {
        val transfer: (NetworkPrinter) -> Unit = { printer ->
            ScanResultCollector.mergeResult(seed, foundPrinters, owner, onPrinter, printer)
        }
        val ipv4Pattern = PrinterDiscovery2.IPV4_PATTERN
        // coroutineScope keeps run suspended until every coroutine the scanner launches in this
        // scope has finished.
        coroutineScope { LocalSubnetScanner(owner, transfer).scan(this) }
    }
}
