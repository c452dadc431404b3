/*
 * Prints a file to a printer address that the user typed in. It rejects encrypted schemes,
 * bracketed addresses and addresses with several colons, then splits the rest into a host and an
 * optional port. It tries IPP first when the port is missing or equals the IPP port, and
 * otherwise, or after an IPP failure, sends to a RAW target. Every outcome comes back as a Result
 * carrying a PrintOutcome or an exception.
 */
package app.homework.printer

import java.io.File
import kotlinx.coroutines.CancellationException

internal class PrinterConnectCoroutine(
    private val address: String,
    private val file: File,
    private val jobName: String,
    private val spooler: (String) -> Unit,
) {
    suspend fun run(): Result<PrintOutcome> {
        val raw = address.trim()
        // Encrypted schemes are turned away before any parsing, so neither the IPP attempt nor the
        // RAW attempt ever sees them.
        if (raw.startsWith("https://", ignoreCase = true) || raw.startsWith("ipps://", ignoreCase = true)) {
            return Result.failure(IllegalArgumentException("本应用不通过加密(IPPS)方式直连打印机，请改用系统打印 / 存为 PDF"))
        }
        if (raw.startsWith("[")) {
            return Result.failure(IllegalArgumentException(""))
        }
        val normalized = raw.trim().removePrefix("http://").removePrefix("https://").trimEnd('/')
        // More than one colon cannot be split into host and port, so input such as "a:b:c" is
        // rejected here instead of being cut apart.
        if (normalized.count { it == ':' } > 1) {
            return Result.failure(IllegalArgumentException(""))
        }
        val parts = normalized.split(":")
        val host: String
        val port: Int?
        if (parts.size == 2) {
            host = parts[0]
            port = parts[1].toIntOrNull()
        } else {
            host = normalized
            port = null
        }
        if (host.isBlank()) {
            return Result.failure(IllegalArgumentException("请输入正确的打印机地址"))
        }
        // The standard printer ports; the system properties printer.ippPort and printer.rawPort
        // move them (a stand-in printer on loopback).
        val ippPort = Integer.getInteger("printer.ippPort", 631)
        val rawPort = Integer.getInteger("printer.rawPort", 9100)
        var ippError: Throwable? = null
        // With no port, "printer.local" goes to IPP on 631 first. With "printer.local:9100" the
        // IPP attempt is skipped and the RAW target is used directly.
        if (port == null || port == ippPort) {
            val ippTarget = NetworkPrinter(
                id = "$host:$ippPort",
                name = host,
                host = host,
                port = ippPort,
                protocol = PrinterProtocol.IPP,
                isManual = true,
                source = DiscoverySource.MANUAL,
            )
            try {
                val ok = IppPrintClient.printDirect(ippTarget, file, jobName, spooler)
                return Result.success(PrintOutcome(ippTarget, ok))
            } catch (e: Throwable) {
                // Cancellation is rethrown so that the coroutine still stops, instead of falling
                // through to the RAW attempt.
                if (e is CancellationException) throw e
                // A PdfNotSupportedException ends the call here, with no RAW retry.
                if (e is PdfNotSupportedException) {
                    return Result.failure(e)
                }
                ippError = e
            }
        }
        // Otherwise retry as a RAW target, on port 9100 unless one was given
        val finalPort = port ?: rawPort
        val rawTarget = NetworkPrinter(
            id = "$host:$finalPort",
            name = host,
            host = host,
            port = finalPort,
            protocol = PrinterProtocol.RAW,
            isManual = true,
            source = DiscoverySource.MANUAL,
        )
        val rawResult = runCatching { IppPrintClient.printDirect(rawTarget, file, jobName, spooler) }
        if (rawResult.isSuccess) {
            return Result.success(PrintOutcome(rawTarget, false))
        }
        // The RAW error is reported first, then the IPP error, then a generic failure if neither
        // attempt left an exception.
        return Result.failure(rawResult.exceptionOrNull() ?: ippError ?: IllegalStateException("无法连接打印机"))
    }
}
