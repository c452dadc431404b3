/*
 * Gives the receiver a one-time connection confirmation. When the UI state's feedback id exceeds
 * the last handled id, it records that id, performs haptic feedback, logs whether the haptic was
 * delivered, and shows a snackbar.
 */
package app.quicktransfer.ui

import android.view.View
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.util.HapticFeedbackHelper as HapticFeedback
import app.quicktransfer.AnalyticsTracker

internal suspend fun ConnectionHapticEffect(
    view: View,
    state: SnackbarHostState,
    uiState: State<QuickTransferUiState>,
    lastNotifiedId: MutableState<Long>
) {
    // Only react to a feedback id newer than the last one handled
    if (uiState.value.connectionFeedbackId > lastNotifiedId.value) {
        // Stored before the suspending snackbar call, so a rerun while the snackbar is showing
        // sees this id as handled and does not repeat the feedback.
        lastNotifiedId.value = uiState.value.connectionFeedbackId
        val delivered = HapticFeedback.perform(view)
        AnalyticsTracker.logEvent(
            "connection_haptic_emitted",
            Pair("role", "RECEIVER"),
            Pair("feedbackId", uiState.value.connectionFeedbackId),
            Pair("source", "verified_event"),
            Pair("delivered", delivered)
        )
        state.showSnackbar("连接成功：等待对方发送，文件将自动接收")
    }
}
