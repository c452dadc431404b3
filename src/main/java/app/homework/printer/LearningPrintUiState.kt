package app.homework.printer

/**
 * Replaced whole through copy and compareAndSet; no field is changed in place.
 */
data class LearningPrintUiState(
    val fileName: String,
    val discovering: Boolean,
    val printers: List<NetworkPrinter>,
    val knownPrinters: List<NetworkPrinter>,
    val history: List<NetworkPrinter>,
    val printing: Boolean,
    val status: String?,
    val error: String?,
    val suggestion: String?,
    val done: Boolean,
    val confirmedCompleted: Boolean,
    val sentTo: String?
)
