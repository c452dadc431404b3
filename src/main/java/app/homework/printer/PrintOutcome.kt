package app.homework.printer

/** Result of a successful print; carries the printer that actually accepted it. */
data class PrintOutcome(val printer: NetworkPrinter, val confirmedCompleted: Boolean)
