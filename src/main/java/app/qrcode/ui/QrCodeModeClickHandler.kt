/*
 * Switches the QR screen's tab: mode 0 selects Generate and any other value selects History.
 * Before selecting, both branches set the result and error flags to false and turn the torch off
 * through the view model, so the new tab starts from that state.
 */
package app.qrcode.ui

import androidx.compose.runtime.MutableState
import com.dalvovio.feature.qrcode.QrCodeViewModel
import app.qrcode2.ImageMode

private class QrCodeModeClickHandler(
    private val viewModel: QrCodeViewModel,
    private val showResult: MutableState<Boolean>,
    private val showError: MutableState<Boolean>,
    private val mode: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                showResult.value = false
                viewModel.setTorchEnabled(false)
                showError.value = false
                viewModel.selectTab(ImageMode.Generate)
            }

            else -> {
                showResult.value = false
                viewModel.setTorchEnabled(false)
                showError.value = false
                viewModel.selectTab(ImageMode.History)
            }
        }
    }
}
