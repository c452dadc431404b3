package app.homework.printer

import app.quicktransfer.ui.TransferLambda
import r6.E_2

class PrinterCacheCoroutine(
    private val owner: PrinterDiscovery2,
    private val seed: Any,
    private val foundPrinters: LinkedHashMap<String, NetworkPrinter>,
    private val onPrinter: PrintEventHandler
) {

    suspend fun run() {
        // Carries this coroutine's printer map and callback into the subnet scan.
        val transfer =
            TransferLambda(
                seed,
                foundPrinters,
                owner,
                onPrinter,
                5
            )
        val ipv4Pattern = PrinterDiscovery2.IPV4_PATTERN
        E_2.h(LocalSubnetScanner(owner, transfer))
    }
}
