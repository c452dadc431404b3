package app.homework.printer

import java.io.File
import java.util.concurrent.CancellationException

/**
 * Prints on the given printer first, then retries once over the other protocol
 * (RAW on port 9100 after IPP, IPP on port 631 after RAW).
 * A [PdfNotSupportedException] failure stops at once; otherwise the last error is returned if no attempt succeeds.
 */
suspend fun printWithFallback(
    printer: NetworkPrinter,
    statusListener: (String) -> Unit,
    documentFile: File,
    documentName: String,
): Result<PrintOutcome> {
    // The alternative clears resourcePath because a path is only used by one protocol, and
    // rebuilds id as "host:port" for the new port.
    val alternative =
        if (printer.protocol == PrinterProtocol.IPP) {
            printer.copy(
                id = "${printer.host}:9100",
                port = 9100,
                protocol = PrinterProtocol.RAW,
                resourcePath = null,
            )
        } else {
            printer.copy(
                id = "${printer.host}:631",
                port = 631,
                protocol = PrinterProtocol.IPP,
                resourcePath = null,
            )
        }
    val candidates = listOf(printer, alternative)
    var lastError: Throwable? = null
    // There are at most two attempts, and the first success returns the candidate that actually
    // printed.
    for ((index, candidate) in candidates.withIndex()) {
        if (index > 0) statusListener("正在换一种方式重试…")
        // runCatching also catches CancellationException, so it is rethrown to keep coroutine
        // cancellation working. A PdfNotSupportedException returns at once without trying the
        // alternative.
        runCatching {
            IppPrintClient.printDirect(
                printer = candidate,
                pdf = documentFile,
                jobName = documentName,
                onStatus = statusListener,
            )
        }.fold(
            onSuccess = { return Result.success(PrintOutcome(printer = candidate, confirmedCompleted = it)) },
            onFailure = { cause ->
                if (cause is CancellationException) throw cause
                if (cause is PdfNotSupportedException) return Result.failure(cause)
                lastError = cause
            },
        )
    }
    return Result.failure(lastError ?: IllegalStateException("打印失败，请重试"))
}
