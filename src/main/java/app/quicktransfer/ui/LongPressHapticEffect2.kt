/*
 * Hides the hint first. Then, only when a transfer result is present and no latest file was
 * passed, it plays a long-press haptic, waits 3.2 seconds and calls clearMessage on the view
 * model.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.transfer.TransferFile
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel
import kotlinx.coroutines.delay

internal suspend fun longPressHapticEffect2(
    latestFile: TransferFile?,
    haptics: HapticFeedback,
    viewModel: QuickTransferViewModel,
    hintVisible: MutableState<Boolean>,
    uiState: State<QuickTransferUiState>
) {
    hintVisible.value = false
    // The delay suspends, so if the calling coroutine is cancelled during those 3200 ms,
    // clearMessage is never reached and the result stays.
    if (uiState.value.result != null && latestFile == null) {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        delay(3200)
        viewModel.clearMessage()
    }
}
