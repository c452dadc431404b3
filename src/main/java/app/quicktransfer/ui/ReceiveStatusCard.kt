/*
 * Picks a title and a detail line from the connection state, then lays them out beside a status
 * icon in a card. The card holds no state of its own: every value comes from the caller on each
 * recomposition.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ConnectionState

/**
 * Status card at the top of the receive screen: an icon for the connection state, a title and a
 * line naming the connected sender or how many senders are visible.
 */
@Composable
internal fun ReceiveStatusCard(
    connectionState: ConnectionState,
    discoveredCount: Int,
    connectedPeerName: String?,
    isReconnecting: Boolean,
) {
    // isReconnecting is checked first, so a reconnect shows its own title even while the state
    // still reads CONNECTED or FAILED. Any state not listed here falls through to the
    // waiting-for-sender title.
    val title = when {
        isReconnecting -> "正在重新连接"
        connectionState == ConnectionState.TRANSFERRING -> "正在接收文件"
        connectionState == ConnectionState.COMPLETED -> "接收完成"
        connectionState == ConnectionState.CONNECTED -> "已连接"
        connectionState == ConnectionState.CONNECTING -> "正在连接"
        connectionState == ConnectionState.FAILED -> "连接失败"
        connectionState == ConnectionState.CANCELLED -> "已取消"
        else -> "等待发送方"
    }
    // The sender's name shows only in CONNECTED, TRANSFERRING or COMPLETED. For example,
    // CONNECTING with a peer name set and discoveredCount 2 shows the nearby-count line instead.
    // With no peer name and a count of 0, the same-WiFi hint shows.
    val detail = when {
        connectedPeerName != null && connectionState in setOf(ConnectionState.CONNECTED, ConnectionState.TRANSFERRING, ConnectionState.COMPLETED) -> "发送方：$connectedPeerName"
        discoveredCount > 0 -> "附近发现 $discoveredCount 台发送设备"
        else -> "请保持两台设备连接同一 WiFi"
    }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = AppColors.cardBackground,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // isWaiting is true for every state except CONNECTING and TRANSFERRING, unless a
            // reconnect is running. So COMPLETED, FAILED and CANCELLED pass isWaiting = true
            // together with their own flag, and ReceiveStatusIcon decides which one it draws.
            ReceiveStatusIcon(
                isComplete = connectionState == ConnectionState.COMPLETED,
                hasError = connectionState == ConnectionState.FAILED,
                isCancelled = connectionState == ConnectionState.CANCELLED,
                isWaiting = connectionState != ConnectionState.CONNECTING && connectionState != ConnectionState.TRANSFERRING && !isReconnecting,
            )
            // weight(1f) gives the text column all the row width left after the icon.
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                Text(detail, color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
