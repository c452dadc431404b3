/*
 * Draws a card body that explains the probe, shows permission status, and offers a probe button
 * once both permissions are granted. All inputs arrive as constructor values, so the card keeps no
 * state of its own. The probe flag alone picks the button's colour, icon and label. The button's
 * click handler is a toggle action built from that flag and the two probe actions.
 */
package monitor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.ClickAction
import app.quicktransfer.ui.ToggleAction
import app.theme.AppColors

/**
 * Each flag is a snapshot taken by the caller, so the card must be built again with the new value
 * to show it.
 */
class PermissionCardContent(
    val accessibilityOn: Boolean,
    val overlayOn: Boolean,
    val onRequestAccessibility: ClickAction,
    val onRequestOverlay: ClickAction,
    val probeActive: Boolean,
    val onProbeStop: ClickAction,
    val onProbeStart: ClickAction,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weight 1 lets the title column take all the width the chip leaves, which pushes
                // the chip to the end of the row.
                Column(modifier = Modifier.weight(1.0f)) {
                    Text(
                        "Activity 实时探针",
                        color = CodeColor,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        "本机识别 · 不读取屏幕内容",
                        color = OnSurfaceText,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
                // Clipping comes before the background so the chip's fill is round, and padding
                // comes after it so the space lies inside the fill.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(AppColors.ChipBackground)
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Text(
                        "Local",
                        color = ActiveColor,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
            Text(
                "开启后会在其他 App 上方显示轻量胶囊，系统返回类名时会同步展示，适合定位页面入口和复现路径。",
                color = OnSurfaceText,
                style = MaterialTheme.typography.bodyMedium,
            )
            // Permission status and its two request actions go to a separate row, which is shown
            // whatever the flags are.
            PermissionStatusRow(accessibilityOn, overlayOn, onRequestAccessibility, onRequestOverlay)
            // The probe button is only shown when both flags are set.
            if (accessibilityOn && overlayOn) {
                // Keyed on the flag and both actions, the toggle is rebuilt only when one of them
                // changes, so an unchanged card reuses the same click handler across
                // recompositions.
                val onClick = remember(probeActive, onProbeStop, onProbeStart) {
                    ToggleAction(probeActive, onProbeStop, onProbeStart, 4)
                }
                // The container colour, icon and label below all branch on the same flag. For
                // example, an active probe gives the stop colour, the stop icon and the stop
                // label.
                Button(
                    onClick = onClick,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (probeActive) {
                            AppColors.StopButton
                        } else {
                            AppColors.StartButton
                        },
                    ),
                ) {
                    // The icon has no content description because the text beside it already names
                    // the action for accessibility services.
                    Icon(
                        if (probeActive) {
                            Icons.Filled.Stop
                        } else {
                            Icons.Filled.PlayArrow
                        },
                        contentDescription = null,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        if (probeActive) {
                            "停止探针"
                        } else {
                            "开启探针"
                        },
                    )
                }
            }
        }
    }
}
