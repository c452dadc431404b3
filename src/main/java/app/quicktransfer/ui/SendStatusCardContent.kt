/*
 * Lays out the sender's status card: a circular indicator beside a title and a detail line. The
 * title is chosen from the connection state alone. The detail line is chosen separately from the
 * flags, device count and local IP, so the two lines can describe different conditions. All values
 * come from the caller and nothing is stored.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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

@Composable
internal fun SendStatusCardContent(
    connected: Boolean,
    searching: Boolean,
    status: ConnectionState,
    reconnecting: Boolean,
    peerName: String?,
    deviceCount: Int,
    localIp: String?
) {
    Row(
        Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tinted active whenever connected or searching, otherwise idle; the same two flags choose
        // the icon inside.
        Surface(
            Modifier.size(46.dp),
            CircleShape,
            if (connected || searching) AppColors.statusActive else AppColors.statusIdle
        ) { SendStatusIconContent(connected, searching) }
        // weight(1f) gives the text the width left after the 46 dp circle and 12 dp spacing, so
        // long messages wrap instead of pushing the row wider.
        Column(Modifier.weight(1f)) {
            // States other than the four listed reach the else branch, where the reconnecting flag
            // decides between the reconnect and discovery messages.
            Text(
                when (status) {
                    ConnectionState.CONNECTED -> "连接成功"
                    ConnectionState.TRANSFERRING -> "正在发送文件"
                    ConnectionState.COMPLETED -> "发送完成"
                    ConnectionState.FAILED -> "连接或传输失败"
                    else -> if (reconnecting) "连接中断，正在自动重连" else "正在发现接收方"
                },
                style = MaterialTheme.typography.titleSmall,
                color = AppColors.titleText,
                fontWeight = FontWeight.SemiBold
            )
            // Conditions are checked in order and the first true one wins. For example, searching
            // with deviceCount 3 still shows the sending message. With deviceCount 0 and a localIp
            // set, it shows the waiting message with that IP. A null peerName falls back to a
            // generic receiver word.
            Text(
                if (connected) {
                    "已与 ${peerName ?: "接收方"} 建立直连，现在选择文件并发送"
                } else if (searching) {
                    "正在发送文件"
                } else if (reconnecting) {
                    "已保留所选文件，正在重新等待接收方连接"
                } else if (deviceCount > 0) {
                    "已发现 $deviceCount 台设备"
                } else if (localIp != null) {
                    "等待接收方连接，本机 IP: $localIp"
                } else {
                    "请确认两台设备连接同一 WiFi"
                },
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.bodyText
            )
        }
    }
}
