package app.homework.printer

/** How a job reaches the printer: IPP/1.1 over HTTP (port 631) or a raw socket (port 9100). */
enum class PrinterProtocol { IPP, RAW }

/** Where a printer entry came from. */
enum class DiscoverySource { DISCOVERED, MANUAL, LAST_USED }

/** Outcome stored with a print history entry; the order is the order of its colours. */
enum class PrintStatus { COMPLETED, SENT, FAILED }

typealias PrintResult = PrintStatus

/** A printer found on the network or entered by hand. */
typealias DiscoveredPrinter = NetworkPrinter

/** A printer that accepted a job, with when it was last used. */
data class PrinterRecord(val printer: NetworkPrinter, val lastUsedAt: Long)

/** State of the print sheet. */
typealias PrintUiState = LearningPrintUiState

/** The printer answered that it cannot take PDF documents. */
class PdfNotSupportedException : IllegalStateException("这台打印机不支持直接打印 PDF（0x040A）")
