package app.homework.printer

import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

internal class PortProbeTask(
    private val limiter: Semaphore,
    private val discovery: PrinterDiscovery2,
    private val address: String,
    private val port: Int,
    private val portCallback: (NetworkPrinter) -> Unit
) {
    suspend fun run() {
        // Here port is the final octet: prefix 192.168.1 and 7 give 192.168.1.7.
        limiter.withPermit { discovery.probeAddress("$address.$port", portCallback) }
    }
}
