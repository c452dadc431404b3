package app.quicktransfer.ui

import kotlinx.coroutines.delay
import app.transfer.TransferOffer
import app.quicktransfer.AnalyticsTracker
import com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel

// Fails the session if the accepted offer is still pending without a connection after 10 seconds
suspend fun QuickTransferViewModel.ConnectionTimeoutCoroutine(target: TransferOffer) {
    delay(10_000L)
    val current = uiState.value.pendingOffer
    // The requestId check keeps a later offer from being failed by this timer. A non-null socket
    // means the connection was made in time.
    if (current?.requestId == target.requestId && connectionSocket == null) {
        AnalyticsTracker.shared.logEvent("connection_offer_timeout", "phase" to "tls_after_accept")
        cancel("未能建立连接，请确认双方仍在同一 WiFi 后重试")
    }
}
