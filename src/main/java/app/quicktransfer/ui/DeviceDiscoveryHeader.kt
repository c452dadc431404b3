/*
 * Renders the centred header of the device-discovery list as a lazy-list item. Its title and hint
 * switch on whether uiState.discoveredDevices is empty, and below them sits a fixed pill-shaped
 * chip naming the sync channels.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
internal fun LazyItemScope.DeviceDiscoveryHeader(uiState: QuickTransferUiState) {
    // Children are centred and 8dp apart, so the two texts and the chip stack with even gaps
    // whatever the text length.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The title and the subtitle test the same emptiness condition, so they always change
        // together. An empty list shows the searching wording, and one or more devices shows the
        // choose-a-device wording.
        Text(
            text = if (uiState.discoveredDevices.isEmpty()) "正在发现设备" else "选择接收设备",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = if (uiState.discoveredDevices.isEmpty()) "请让对方打开「我要接收」" else "点击设备后，再选择要发送的内容",
            color = AppColors.textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // RoundedCornerShape(50) is a percentage, so each corner takes half the height and the
        // chip becomes a pill at any measured size.
        Surface(
            shape = RoundedCornerShape(50),
            color = AppColors.chipBackground
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // A 7dp square clipped to 50% corners becomes a 7dp circle, drawn in the primary
                // colour as a status dot before the label.
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .clip(RoundedCornerShape(50))
                        .background(AppColors.primary)
                )
                Text(
                    text = "WiFi / 热点 / 蓝牙同步",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
