/*
 * Renders the body of a WiFi signal card inside a column from a DiagnosisOptions snapshot. A
 * header row shows an icon badge coloured by signal quality, with either the network name or a
 * location hint. Info rows then list signal bars, band and channel, link speed, security type and
 * gateway. A final row offers action buttons.
 */
package ralretor.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.network.diagnosis.DiagnosisOptions
import app.quicktransfer.ui.ClickAction
import app.theme.AppColors
import applist.ui.AppActionHandler

@Composable
private fun ColumnScope.WifiSignalCardContent(
    wifiSignal: DiagnosisOptions,
    context: Context,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The badge background uses the signal colour at 14% alpha, and the full colour tints the
        // icon.
        IconBadge(
            icon = Icons.Default.Wifi,
            background = signalColor(wifiSignal.signal).copy(alpha = 0.14f),
            tint = signalColor(wifiSignal.signal),
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column all the width left after the badge and spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = "WiFi 信号", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Spacer(modifier = Modifier.height(4.dp))
            // When location permission is needed the SSID is not shown at all. Otherwise a null
            // SSID is shown as a fallback label.
            if (wifiSignal.locationPermissionNeeded) {
                Text(
                    text = "需开启位置信息以获取 WiFi 名称",
                    style = MaterialTheme.typography.bodySmall,
                    color = AppColors.hint,
                )
            } else {
                Text(
                    text = wifiSignal.ssid ?: "未知",
                    style = MaterialTheme.typography.bodyMedium,
                    color = AppColors.primary,
                )
            }
        }
    }

    Spacer(modifier = Modifier.height(12.dp))
    // Signal bars are drawn from the level and coloured the same way as the header badge.
    InfoRow("信号强度") {
        SignalBars(wifiSignal.level, signalColor(wifiSignal.signal))
    }
    infoRowWithDetail("频段", "${wifiSignal.frequency} · 信道 ${wifiSignal.channel}")
    infoRowWithDetail("连接速率", "${wifiSignal.linkSpeed} Mbps")
    val securityType = wifiSignal.securityType
    // The security row is left out for blank types. The warning colour applies only to the one
    // literal compared here, and every other type is shown in the success colour.
    if (!securityType.isBlank()) {
        val securityColor = if (securityType == "无密码") AppColors.warning else AppColors.success
        InfoRow("安全类型") {
            Text(
                text = securityType,
                color = securityColor,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
    // The gateway is read once into a local, so one null check smart-casts it for both the info
    // row and the router button below.
    val gateway = wifiSignal.gateway
    if (gateway != null) {
        infoRowWithDetail("网关", gateway)
    }
    Spacer(modifier = Modifier.height(10.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (gateway != null) {
            SecondaryActionSmall("路由器管理", AppActionHandler(gateway, context))
        }
        // The WiFi settings button is always shown, while the router button appears only when a
        // gateway is known.
        SecondaryActionSmall("WiFi 设置", ClickAction(context, 9))
    }
}
