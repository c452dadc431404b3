package app.qrcode.ui

import android.graphics.Bitmap
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeUiState
import app.qrcode2.QrHistoryItem

/**
 * Runs QrCodeContent again with the arguments captured at the earlier composition when its scope
 * restarts. The invoke's own changed argument is not used.
 */
private class QrCodeScreenContent(
    private val uiState: QrCodeUiState,
    private val snackbarHostState: SnackbarHostState,
    private val onBack: () -> Unit,
    private val hasMode: Boolean,
    private val onModeChange: (ImageMode) -> Unit,
    private val onInputChange: (String) -> Unit,
    private val onSubmit: (String) -> Unit,
    private val onScanClick: () -> Unit,
    private val onClearClick: () -> Unit,
    private val onCopyClick: () -> Unit,
    private val onShareClick: (Bitmap?) -> Unit,
    private val onSaveClick: (Bitmap?) -> Unit,
    private val onHistoryItemClick: (QrHistoryItem, () -> Unit) -> Unit,
    private val onDeleteClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val onResultChange: (String, String) -> Unit,
    private val onErrorChange: (String, String) -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onDismissClick: (Any) -> Unit,
    private val onHistoryClick: (QrHistoryItem) -> Unit,
    private val onCloseClick: () -> Unit,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets bit 0x1, which forces the restarted call to run instead of
        // skipping. updateChangedFlags adjusts each saved word, since those flags were recorded
        // for an earlier composition.
        QrCodeContent(
            uiState = uiState,
            snackbarHostState = snackbarHostState,
            onBack = onBack,
            hasMode = hasMode,
            onModeChange = onModeChange,
            onInputChange = onInputChange,
            onSubmit = onSubmit,
            onScanClick = onScanClick,
            onClearClick = onClearClick,
            onCopyClick = onCopyClick,
            onShareClick = onShareClick,
            onSaveClick = onSaveClick,
            onHistoryItemClick = onHistoryItemClick,
            onDeleteClick = onDeleteClick,
            onRetryClick = onRetryClick,
            onCancelClick = onCancelClick,
            onResultChange = onResultChange,
            onErrorChange = onErrorChange,
            onLinkClick = onLinkClick,
            onDismissClick = onDismissClick,
            onHistoryClick = onHistoryClick,
            onCloseClick = onCloseClick,
            composer = composer,
            changed = updateChangedFlags(`$changed` or 0x00000001),
            changed1 = updateChangedFlags(`$changed1`),
            changed2 = updateChangedFlags(`$changed2`),
        )
    }
}
