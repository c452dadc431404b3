/*
 * An immutable snapshot of the print screen: discovery progress, printer lists, history, and the
 * print job's status, error, suggestion and completion flags, changed by copying.
 */
package app.homework.printer

data class LearningPrintUiState(
    val fileName: String = "",
    val discovering: Boolean = false,
    val printers: List<NetworkPrinter> = emptyList(),
    val knownPrinters: List<NetworkPrinter> = emptyList(),
    val history: List<PrintHistoryEntry> = emptyList(),
    val printing: Boolean = false,
    val status: String? = null,
    val error: String? = null,
    val suggestion: String? = null,
    val done: Boolean = false,
    val confirmedCompleted: Boolean = false,
    val sentTo: String? = null
) {
    /**
     * Busy only while a print job runs; discovering does not count.
     */
    val isBusy: Boolean get() = printing
}
