package app.settings.ui

/**
 * Local data overview of the "my" tab: installed apps, archived APKs and cache size. The empty
 * overview (no consent yet, or a failed read) has granted = false and zero counts.
 */
data class QuickTransferSendAction(
    val granted: Boolean = false,
    val scannedCount: Int = 0,
    val archivedCount: Int = 0,
    val archiveSize: String = "0 B",
    val cacheBytes: Long = 0L,
    val cacheSize: String = "0 B",
)
