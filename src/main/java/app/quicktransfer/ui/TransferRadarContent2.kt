/*
 * Lays out the send screen's radar card and the device list below it. The radar card gets the scan
 * state, devices, callbacks, waiting list and assigned-id map unchanged. The list then draws one
 * clickable Surface for each entry in devicePositions, and each Surface draws a DeviceRowContent.
 * When the list is empty, a centered waiting hint replaces the heading.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

@Composable
fun TransferRadarContent2(scanState: State<RadarState>, devicePositions: List<DeviceInfo>, radarCallbacks: AppNavCallbacks, waitingDevices: List<DeviceInfo>, assignedDeviceIds: SnapshotStateMap<String, DeviceInfo>) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            color = AppColors.surface.copy(alpha = 0.38f),
        ) {
            TransferRadarContent(
                radarState = scanState,
                devicePositions = devicePositions,
                radarCallbacks = radarCallbacks,
                waitingDevices = waitingDevices,
                assignedDeviceIds = assignedDeviceIds,
            )
        }

        // On an empty list only this hint is shown, because the loop below then draws no rows.
        if (devicePositions.isEmpty()) {
            Text(
                text = "等待接收设备上线…",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                color = AppColors.mutedColor,
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        } else {
            Text(
                text = "可用设备",
                color = AppColors.titleColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge,
            )
        }

        for (device in devicePositions) {
            Surface(
                onClick = remember(false, device, radarCallbacks) {
                    DeviceClickHandler(device = device, radarCallbacks = radarCallbacks)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = device.protocolVersion >= 6,
                shape = RoundedCornerShape(16.dp),
                color = if (device.assigned == null) AppColors.surface else AppColors.outlineColor.copy(alpha = 0.72f),
            ) {
                DeviceRowContent(device = device)
            }
        }
    }
}
