/*
 * Picks the send button's text from connection, approval, send and selection state, and shows it
 * in semibold inside the caller's row.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.transfer.DeviceInfo

/**
 * 底部发送按钮文案：随连接/等待确认/可发送状态变化。
 */
@Composable
internal fun RowScope.SendButtonLabel(
    isConnecting: Boolean,
    isAwaitingApproval: Boolean,
    isSendActive: Boolean,
    selection: QuickTransferUiState,
    target: DeviceInfo,
    isDeviceOnline: Boolean,
) {
    // Branch order sets priority: connecting beats awaiting approval, which beats active send. The
    // offline check runs only when send is not active, so an active send with two files reads
    // "send 2 items" even while the device is offline.
    val label = when {
        isConnecting -> "正在建立连接"
        isAwaitingApproval -> "等待对方允许连接 · 点击取消"
        isSendActive && selection.selectedFiles.isEmpty() -> "请点击上方入口选择发送内容"
        isSendActive -> "发送 ${selection.selectedFiles.size} 项给 ${target.deviceName}"
        !isDeviceOnline -> "设备已离线，请更换"
        selection.selectedFiles.isEmpty() -> "请先选择内容"
        else -> "发送 ${selection.selectedFiles.size} 项给 ${target.deviceName}"
    }
    Text(label, fontWeight = FontWeight.SemiBold)
}
