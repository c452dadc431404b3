package app.valvono.screen

/**
 * Scans are untyped, and this state carries no loading or message fields.
 */
data class DocumentScanArchiveUiState(val scans: List<Any>)
