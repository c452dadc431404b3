/*
 * Runs only with a selected target outside app-share mode. It plays a long-press haptic, then
 * clears the transfer result after 2.4 seconds unless the coroutine is cancelled first.
 */
package app.quicktransfer.ui

import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

internal suspend fun LongPressHapticEffect(feedback: HapticFeedback, viewModel: QuickTransferViewModel, uiState: State<QuickTransferUiState>) {
    if (uiState.value.selectedTarget != null && !uiState.value.isAppShareMode) {
        feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        kotlinx.coroutines.delay(2400)
        viewModel.clearTransferResult()
    }
}
