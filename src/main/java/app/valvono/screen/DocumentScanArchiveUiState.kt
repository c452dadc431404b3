package app.valvono.screen

import session.WatermarkRecord

/**
 * The saved watermark records, newest first; this state carries no loading or message fields.
 */
data class DocumentScanArchiveUiState(val scans: List<WatermarkRecord>)
