package app.valvono.screen

import android.net.Uri
import session.WatermarkRecord

/** State of the privacy-watermark home screen. */
typealias HomeUiState = DocumentScanHomeUiState

/** State of the watermark history list. */
typealias ArchiveUiState = DocumentScanArchiveUiState

/**
 * State of one saved watermark record: the record (null once it is gone), the loading and saving
 * flags, a snackbar message, the URI to share and the last saved copy.
 */
data class ArchiveDetailUiState(
    val record: WatermarkRecord? = null,
    val isLoading: Boolean = true,
    val isSaving: Boolean = false,
    val message: String? = null,
    val shareUri: Uri? = null,
    val savedUri: Uri? = null,
)
