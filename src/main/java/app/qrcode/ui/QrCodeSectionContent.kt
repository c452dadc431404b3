/*
 * Restart block that calls QrCodeScreen again with the values captured from its previous call, so
 * that the screen can recompose on its own. The values pass through unchanged, apart from the
 * names: inputState is handed on as callback and input as title.
 */
package app.qrcode.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.dalvovio.feature.qrcode.QrCodeViewModel
import app.qrcode2.ImageMode
import app.qrcode2.QrScanCallback

/**
 * Each restart hands back the same captured viewModel instance, so the screen keeps reading the
 * same view model's state across restarts.
 */
private class QrCodeSectionContent(
    private val onBack: () -> Unit,
    private val mode: ImageMode,
    private val hasMode: Boolean,
    private val inputState: QrScanCallback,
    private val input: String,
    private val onDismiss: () -> Unit,
    private val canScan: Boolean,
    private val canSave: Boolean,
    private val onLinkClick: (String) -> Unit,
    private val viewModel: QrCodeViewModel,
    private val `$changed`: Int,
    private val `$default`: Int,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // Runs QrCodeScreen again with the captured arguments when its scope restarts. The
        // Compose compiler passes the composer and the changed flags itself.
        QrCodeScreen(
            onBack = onBack,
            mode = mode,
            hasMode = hasMode,
            callback = inputState,
            title = input,
            onDismiss = onDismiss,
            canScan = canScan,
            canSave = canSave,
            onLinkClick = onLinkClick,
            viewModel = viewModel,
        )
    }
}
