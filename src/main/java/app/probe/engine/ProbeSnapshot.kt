package app.probe.engine

/** One observation of the foreground window; className is null when the system gave none. */
data class ProbeSnapshot(
    val packageName: String,
    val className: String?,
    val timestamp: Long,
    val source: ProbeSource,
)
