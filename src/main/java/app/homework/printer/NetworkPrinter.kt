package app.homework.printer

/** A printer reachable over the network, either found or entered manually. */
data class NetworkPrinter(
    val id: String,
    val name: String,
    val host: String,
    val port: Int,
    val protocol: PrinterProtocol,
    /** Resource path on the printer, if any. */
    val resourcePath: String? = null,
    val isManual: Boolean = false,
    /** null = unknown */
    val supportsPdf: Boolean? = null,
    /** Printer model, if known. */
    val model: String? = null,
    val source: DiscoverySource = DiscoverySource.DISCOVERED,
) {
    val printerId: String get() = id
    val printerName: String get() = name

    /** Friendly label: the name, followed by the model in full-width brackets when a model is known. */
    fun displayName(): String {
        // A blank model counts as unknown; name "A" with model "B" gives "A（B）", while a model of
        // "  " gives just "A".
        val m = model?.takeIf { it.isNotBlank() }
        return if (m != null) "$name（$m）" else name
    }

    /**
     * This `when` must cover every protocol value, so adding a new value will not compile until it
     * gets a label here.
     */
    fun protocolName(): String =
        when (protocol) {
            PrinterProtocol.IPP -> "IPP"
            PrinterProtocol.RAW -> "RAW"
        }
}
