/*
 * Renders the send-side connection card as a callable composable: invoke lays out an optional
 * hotspot section, an optional nearby-device list and a full-width outlined button in one padded
 * column. The hotspot section appears only when connection is non-null and the device list only
 * when nearbyDevices has entries, while the button calling onClick always renders. Context is used
 * only for clipboard copies, and sender only to build each device's click callback.
 */
package app.quicktransfer.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.transfer.ConnectionInfo
import app.transfer.DeviceInfo
import app.theme.AppColors
import app.convert.ActionCallback

// Body of the send-side connection card: hotspot details when a connection exists,
// the list of nearby devices, and the outlined action button at the bottom.
class SendConnectionCardContent(
    val connection: ConnectionInfo?,
    val nearbyDevices: List<DeviceInfo>,
    val onClick: () -> Unit,
    val context: Context,
    val sender: TransferSender
) {

    @Composable
    operator fun invoke() {
        // Everything emitted by the let block and the forEach goes straight into this Column, so
        // the 8dp spacing separates each row, text and device surface, not only the sections.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            // A null connection drops the header, instructions and all three value rows together;
            // the device list and the button still render.
            connection?.let { connectionInfo ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon lambda is a file-level value, so the same content function is
                    // passed on every recomposition.
                    Surface(modifier = Modifier.size(36.dp), shape = CircleShape, color = AppColors.iconBackground, content = hotspotIconContent)
                    Spacer(modifier = Modifier.width(10.dp))
                    Column(verticalArrangement = Arrangement.Top) {
                        Text("本次热点已创建", color = AppColors.textPrimary, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
                        Text("热点每次都会变化，请接收方连接当前这一组信息", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
                Text("请接收方先到系统 WiFi 连接下方热点，再回到快传输入 PIN。", color = AppColors.textSecondary, style = MaterialTheme.typography.bodySmall)
                // For each row, the first string passed to copyToClipboard matches the row's
                // label, so a copied entry is named after the row it came from.
                ConnectionValueRow(label = "热点名称", value = "", copyable = true, onCopy = { copyToClipboard(context, "热点名称", "") })
                // The password row shows fixed text and is marked not copyable.
                ConnectionValueRow(label = "WiFi 密码", value = "无密码", copyable = false, onCopy = { copyToClipboard(context, "WiFi 密码", "") })
                // Only the PIN row is emphasized, and it copies the same connectionInfo.pin that
                // it displays.
                ConnectionValueRow(label = "连接 PIN", value = connectionInfo.pin, emphasized = true, copyable = true, onCopy = { copyToClipboard(context, "连接 PIN", connectionInfo.pin) })
            }
            if (nearbyDevices.isNotEmpty()) {
                Text(text = "附近设备", color = AppColors.textSecondary, style = MaterialTheme.typography.labelMedium)
                // remember keyed on sender and device gives each device's surface one
                // ActionCallback that lasts across recompositions and is rebuilt only when either
                // key changes.
                nearbyDevices.forEach { device -> Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = AppColors.cardBackground, onClick = remember(sender, device) { ActionCallback(10, sender, device) }) { SendConnectionLabel(device) } }
            }
            // The border uses the accent colour at 45% alpha, while the content uses the full
            // accent colour. The button's inner content comes from
            // CategoryListContent.buttonContent rather than being built in this file.
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.accent),
                border = BorderStroke(1.dp, AppColors.accent.copy(alpha = 0.45f)),
                content = CategoryListContent.buttonContent
            )
        }
    }
}

/** Hotspot icon inside the 36dp circle of the connection card. */
private val hotspotIconContent: @Composable () -> Unit = { Icon(Icons.Default.Wifi, null, Modifier.padding(8.dp), tint = AppColors.accent) }
