package app.homework.printer

/** A single entry in the print history. */
data class PrintHistoryEntry(
    val timestamp: Long,
    val printerName: String,
    val protocol: String,
    val documentTitle: String,
    val documentSizeBytes: Long,
    val result: PrintStatus,
    val error: String?,
)
