package app.homework.printer

import android.content.Context
import app.homework.printer.PrinterProtocol.IPP
import app.homework.printer.PrinterProtocol.RAW
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.InetSocketAddress
import java.net.Socket

class PrinterDiscovery2(
    context: Context
) {
    val resolver = PrinterDiscovery(context)

    fun mergeDevice(existing: NetworkPrinter?, incoming: NetworkPrinter): NetworkPrinter {
        if (existing == null) return incoming

        // IPP entries win; otherwise a real name beats a bare IPv4 address.
        val preferred = when {
            existing.protocol == IPP && incoming.protocol != IPP -> existing
            existing.protocol != IPP && incoming.protocol == IPP -> incoming
            IPV4_PATTERN.matches(existing.printerName) && !IPV4_PATTERN.matches(incoming.printerName) -> incoming
            else -> existing
        }
        // Fields the preferred entry lacks are filled from the other one.
        val fallback = if (preferred === existing) incoming else existing
        val resolvedName = when {
            IPV4_PATTERN.matches(preferred.printerName) && !IPV4_PATTERN.matches(fallback.printerName) -> fallback.printerName
            IPV4_PATTERN.matches(preferred.printerName) -> preferred.printerName
            else -> preferred.printerName
        }

        return preferred.copy(
            printerName = resolvedName,
            createdAt = preferred.createdAt ?: fallback.createdAt,
            supportsPdf = preferred.supportsPdf ?: fallback.supportsPdf,
            kind = preferred.kind ?: fallback.kind
        )
    }

    suspend fun probeAddress(address: String, callback: (NetworkPrinter) -> Unit) {
        // Port 9100 is tried only when 631 is closed, so a host with IPP open never yields a RAW
        // entry.
        val ippOpen = isPortOpen(631, address)

        if (!ippOpen) {
            if (isPortOpen(9100, address)) {
                callback(
                    NetworkPrinter(
                        id = "$address:9100",
                        printerName = address,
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
            printerName = address,
            host = address,
            port = 631,
            protocol = IPP
        )

        // Any failure fetching details keeps the printer, with name falling back to the address
        // and PDF support and kind left null.
        val details = runCatching {
            withContext(Dispatchers.IO) { IdleCancellation(printerData = base) }
        }.getOrNull()

        val resolvedName = details?.name?.takeIf { it.isNotBlank() } ?: address
        callback(base.copy(printerName = resolvedName, supportsPdf = details?.supportsPdf, kind = details?.model))
    }

    companion object {
        @JvmField
        val IPV4_PATTERN = Regex("""^\d{1,3}(\.\d{1,3}){3}$""")

        @JvmStatic
        fun isPortOpen(port: Int, host: String): Boolean =
            try {
                // 450 ms connect timeout; refused, unreachable or timed-out connects all count as
                // closed.
                Socket().use { it.connect(InetSocketAddress(host, port), 450) }
                true
            } catch (e: Exception) {
                false
            }
    }
}
