package app.homework.printer

/** Printer details reported over IPP. */
data class IppPrinterInfo(
    val name: String?,
    val model: String?,
    /** null when unknown. */
    val supportsPdf: Boolean?,
)
