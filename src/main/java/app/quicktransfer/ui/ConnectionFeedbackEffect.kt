/*
 * Gives the sender one haptic pulse and snackbar per connection, triggered by a newer
 * connection-feedback id or, as a fallback, by reaching CONNECTED. feedbackSent and lastFeedbackId
 * belong to the caller, so repeated runs must receive the same holders for the once-per-connection
 * rule to hold.
 */
package app.quicktransfer.ui

import android.view.View
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.quicktransfer.Analytics
import app.transfer.ConnectionState
import app.util.HapticFeedbackHelper

internal suspend fun ConnectionFeedbackEffect(connectionState: ConnectionState, view: View, snackbarHostState: SnackbarHostState, feedbackSent: MutableState<Boolean>, uiState: State<QuickTransferUiState>, lastFeedbackId: MutableState<Long>) {
    if (connectionState == ConnectionState.IDLE || connectionState == ConnectionState.CHECKING_WIFI || connectionState == ConnectionState.CONNECTING || connectionState == ConnectionState.FAILED || connectionState == ConnectionState.CANCELLED) {
        feedbackSent.value = false
    }
    // Only a larger id counts: with lastFeedbackId 3 and id 4 it fires and stores 4, so a later
    // run still seeing 4 stays quiet.
    val verifiedFeedbackReceived = uiState.value.connectionFeedbackId > lastFeedbackId.value
    if (verifiedFeedbackReceived) {
        lastFeedbackId.value = uiState.value.connectionFeedbackId
    }
    val connectedFallback = connectionState == ConnectionState.CONNECTED && !feedbackSent.value
    if ((verifiedFeedbackReceived || connectedFallback) && !feedbackSent.value) {
        // Set before the suspending haptic and snackbar so an overlapping run does not emit twice.
        feedbackSent.value = true
        val feedbackDelivered = HapticFeedbackHelper.perform(view)
        Analytics.track("connection_haptic_emitted", "role" to "SENDER", "feedbackId" to uiState.value.connectionFeedbackId, "source" to if (verifiedFeedbackReceived) "verified_event" else "connected_state_fallback", "delivered" to feedbackDelivered)
        val hintText = if (uiState.value.isAppShareMode) {
            "连接成功：已连接 ${uiState.value.connectedPeerName ?: "接收方"}，发送后对方将自动接收"
        } else "连接成功：现在可以选择要发送的内容"
        snackbarHostState.showSnackbar(hintText)
    }
}
