/*
 * Holds an immutable snapshot of the scan result screen. The coroutines in this package change it
 * only through copy, each setting just the fields it owns.
 */
package app.valvono.screen

import android.net.Uri
import session.CaptureResult

data class DocumentScanResultUiState(
    val session: CaptureResult?,
    val isLoading: Boolean,
    val watermarkEnabled: Boolean,
    val watermarkText: String,
    val isSaving: Boolean,
    val isSaved: Boolean,
    val message: String?,
    val shareUri: Uri?,
    val exportedUri: Uri?,
)
