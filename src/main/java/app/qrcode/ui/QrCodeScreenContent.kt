/*
 * Recomposes QrCodeContent with the arguments saved from its previous call when its scope
 * restarts. invoke wraps the call in a composable lambda and runs it with the given composer and
 * an adjusted copy of the first saved flag word. The file-level Suppress silences the visibility
 * errors for the members this code refers to.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.qrcode.ui

import android.graphics.Bitmap
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.qrcode2.ImageMode
import app.qrcode2.QrCodeStyle
import app.qrcode2.QrCodeUiState
import app.qrcode2.QrContentType
import app.qrcode2.QrHistoryItem

/**
 * The fields keep the caller's names while QrCodeContent takes different ones. For example
 * onSubmit becomes onStyleChange, onDismissClick becomes onHistoryItemClick, onHistoryClick
 * becomes onDeleteClick and onCloseClick becomes onClearHistory. A maintainer who changes a
 * mapping here must match the QrCodeContent parameter it feeds, not the field name.
 */
private class QrCodeScreenContent(
    private val uiState: QrCodeUiState,
    private val snackbarHostState: SnackbarHostState,
    private val onBack: () -> Unit,
    private val hasMode: Boolean,
    private val onModeChange: (ImageMode) -> Unit,
    private val onInputChange: (String) -> Unit,
    private val onSubmit: (QrCodeStyle) -> Unit,
    private val onScanClick: () -> Unit,
    private val onClearClick: () -> Unit,
    private val onCopyClick: () -> Unit,
    private val onShareClick: (Bitmap?) -> Unit,
    private val onSaveClick: (Bitmap?) -> Unit,
    private val onHistoryItemClick: (String, String) -> Unit,
    private val onDeleteClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val onResultChange: (String, Int) -> Unit,
    private val onErrorChange: (String, QrContentType) -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onDismissClick: (Any) -> Unit,
    private val onHistoryClick: (QrHistoryItem) -> Unit,
    private val onCloseClick: () -> Unit,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$changed2`: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The flags passed on come from the saved $changed word rather than from this call's changed;
     * for example a saved word of 0x6 becomes 0x7 before updateChangedFlags adjusts it.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0x1 forces the restarted call to run instead of skipping. updateChangedFlags adjusts
        // the saved word, since those flags were recorded for an earlier composition.
        val content: @Composable () -> Unit = { QrCodeContent(
            state = uiState,
            snackbarHostState = snackbarHostState,
            onBack = onBack,
            hasMode = hasMode,
            onModeChange = onModeChange,
            onInputChange = onInputChange,
            onStyleChange = onSubmit,
            onPickLogo = onScanClick,
            onClearLogo = onClearClick,
            onGenerate = onCopyClick,
            onShareClick = onShareClick,
            onSaveClick = onSaveClick,
            onCopy = onHistoryItemClick,
            onPickImage = onDeleteClick,
            onStartScan = onRetryClick,
            onClearResult = onCancelClick,
            onScanResult = onResultChange,
            onOpenResult = onErrorChange,
            onGenerateFrom = onLinkClick,
            onHistoryItemClick = onDismissClick,
            onDeleteClick = onHistoryClick,
            onClearHistory = onCloseClick,
        ) }
        // Kotlin source can't pass the composer and the saved flag words to QrCodeContent, so it
        // runs inside a composable lambda invoked with this composer and the first word.
        (content as (Composer, Int) -> Unit).invoke(composer, updateChangedFlags(`$changed` or 0x00000001))
    }
}
