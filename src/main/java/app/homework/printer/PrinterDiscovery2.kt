/*
 * Drives printer discovery and printing. A discovery round combines mDNS results from the wrapped
 * resolver with a subnet port scan, and mergeDevice collapses the entries for each host into one.
 * probeAddress checks one host: it prefers IPP on port 631, falls back to raw on port 9100, and
 * asks IPP printers for their name, PDF support and model. The print calls pass files to the IPP
 * client and rethrow its failures.
 */
package app.homework.printer

import android.content.Context
import app.homework.printer.PrinterProtocol.IPP
import app.homework.printer.PrinterProtocol.RAW
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import java.io.File
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

class PrinterDiscovery2(
    context: Context
) {
    val resolver = PrinterDiscovery(context)

    /** The mDNS browser, which the view model stops when the sheet closes. */
    val scanner: PrinterDiscovery get() = resolver

    /**
     * One discovery round (mDNS plus a scan of the local subnet): emits the merged list whenever
     * it grows, and the sorted final list when the round ends.
     */
    val discoveredPrinters: Flow<List<NetworkPrinter>>
        get() = channelFlow {
            // The collector calls trySend on every merge, and collect returns the sorted list only
            // after the round's time window ends.
            val sorted = ScanResultCollector(this@PrinterDiscovery2) { printers -> trySend(printers) }.collect(this)
            send(sorted)
        }

    /** Prints [file] on a found printer. */
    suspend fun print(printer: NetworkPrinter, file: File, onStatus: (String) -> Unit): PrintOutcome =
        IppPrintClient.sendFileAsync(printer, file, file.nameWithoutExtension, onStatus).getOrThrow()

    /** Prints [file] on a printer typed in as an address. */
    suspend fun printToAddress(address: String, file: File, onStatus: (String) -> Unit): PrintOutcome =
        IppPrintClient.printFileAsync(address, file, file.nameWithoutExtension, onStatus).getOrThrow()

    fun mergeDevice(existing: NetworkPrinter?, incoming: NetworkPrinter): NetworkPrinter {
        if (existing == null) return incoming

        // IPP entries win; otherwise a real name beats a bare IPv4 address.
        val preferred = when {
            existing.protocol == IPP && incoming.protocol != IPP -> existing
            existing.protocol != IPP && incoming.protocol == IPP -> incoming
            IPV4_PATTERN.matches(existing.name) && !IPV4_PATTERN.matches(incoming.name) -> incoming
            else -> existing
        }
        // This is whichever entry lost the choice above; it is only used to fill gaps in the
        // winner.
        val fallback = if (preferred === existing) incoming else existing
        val resolvedName = when {
            // A bare-address name is replaced by the other entry's real name, so an IPP entry
            // found by the scan can take a name reported elsewhere.
            IPV4_PATTERN.matches(preferred.name) && !IPV4_PATTERN.matches(fallback.name) -> fallback.name
            IPV4_PATTERN.matches(preferred.name) -> preferred.name
            else -> preferred.name
        }

        // Each nullable field falls back to the other entry, so details survive no matter which
        // source reported first.
        return preferred.copy(
            name = resolvedName,
            resourcePath = preferred.resourcePath ?: fallback.resourcePath,
            supportsPdf = preferred.supportsPdf ?: fallback.supportsPdf,
            model = preferred.model ?: fallback.model
        )
    }

    /**
     * Reports at most one printer per address and nothing when neither port accepts a connection.
     * Port 9100 is tried only when 631 is closed.
     */
    suspend fun probeAddress(address: String, callback: (NetworkPrinter) -> Unit) {
        val ippOpen = isPortOpen(631, address)

        if (!ippOpen) {
            if (isPortOpen(9100, address)) {
                callback(
                    NetworkPrinter(
                        id = "$address:9100",
                        name = address,
                        host = address,
                        port = 9100,
                        protocol = RAW
                    )
                )
            }
            return
        }

        val base = NetworkPrinter(
            id = "$address:631",
            name = address,
            host = address,
            port = 631,
            protocol = IPP
        )

        // A failed IPP query is swallowed, so the host is still reported with its address as the
        // name and null details.
        val details = runCatching {
            withContext(Dispatchers.IO) { IppPrintClient.queryPrinter(base) }
        }.getOrNull()

        // A blank name from the printer also falls back to the address.
        val resolvedName = details?.name?.takeIf { it.isNotBlank() } ?: address
        callback(base.copy(name = resolvedName, supportsPdf = details?.supportsPdf, model = details?.model))
    }

    companion object {
        /**
         * Matches four dot-separated groups of one to three digits, such as 192.168.1.20. It does
         * not check that each group is at most 255.
         */
        @JvmField
        val IPV4_PATTERN = Regex("""^\d{1,3}(\.\d{1,3}){3}$""")

        @JvmStatic
        fun isPortOpen(port: Int, host: String): Boolean =
            try {
                // The connect timeout is 450 ms. Any exception, whether refusal, timeout or an
                // unresolvable host, counts as a closed port.
                Socket().use { it.connect(InetSocketAddress(host, port), 450) }
                true
            } catch (e: Exception) {
                false
            }
    }
}
