/*
 * Composes the receiver's waiting panel: a blank circular badge, then a title and a hint, both
 * picked by whether status is CONNECTED. Below them is a full-width button that calls
 * onConnectRelay and is enabled only when canConnect is true. The button is shown only while the
 * receiver is not connected. The caller owns all state, so the panel is redrawn from status and
 * canConnect alone.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.ConnectionState

@Composable
internal fun ReceiverGuideContent(
    status: ConnectionState,
    onConnectRelay: () -> Unit,
    canConnect: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty Surface with no content that draws only a 68dp circle in the surface colour.
        Surface(
            modifier = Modifier.size(68.dp),
            shape = CircleShape,
            color = AppColors.surface
        ) {}
        // Every state other than CONNECTED, including idle or failed ones, gets the waiting texts.
        val connected = status == ConnectionState.CONNECTED
        Text(
            if (connected) "连接已建立" else "等待接收文件",
            color = AppColors.title,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            if (connected) "已连接成功，正在等待发送文件" else "请让发送方点击“我要发送”并选择你的设备；你确认一次后即可连接。",
            color = AppColors.body,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
        // Uses the same test as connected, so the button disappears as soon as the connection is
        // established.
        if (status != ConnectionState.CONNECTED) {
            androidx.compose.material3.Button(
                onClick = onConnectRelay,
                enabled = canConnect,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = AppColors.button)
            ) { Text("我要发送") }
        }
    }
}
