package app.qrcode.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalvovio.feature.qrcode.QrCodeViewModel
import app.qrcode2.ImageMode
import app.qrcode2.QrScanCallback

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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Runs QrCodeScreen again with the captured arguments when its scope restarts. Only
        // `$changed` gets the force bit 0x1. `$default` is passed as it is, since it marks the
        // parameters that took default values.
        QrCodeScreen(
            onBack = onBack,
            mode = mode,
            hasMode = hasMode,
            callback = inputState,
            result = input,
            onClear = onDismiss,
            onScan = canScan,
            enabled = canSave,
            onSave = onLinkClick,
            viewModel = viewModel,
            composer = composer,
            changed = updateChangedFlags(`$changed` or 0x00000001),
            changed1 = `$default`,
        )
    }
}
