/*
 * Draws a radar-style discovery panel. A Canvas animates static rings, three expanding ripples and
 * a rotating sweep, all from the single progress value in radarState. The local device sits in the
 * middle, and each device is placed at one of four fixed orbit spots around it. devicePositions
 * pins a device to a spot by deviceId, taps go to radarCallbacks.onSelectedDeviceChange, and a top
 * row reports how many names foundDeviceNames holds.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.transfer.DeviceInfo

/**
 * Keeps no state of its own: every invoke lays the panel out again from the constructor values,
 * reading radarState both while drawing and while placing devices.
 */
class TransferRadarContent(
    private val radarCallbacks: RadarCallbacks,
    private val radarState: State<Float>,
    private val devicePositions: SnapshotStateMap<String, Int>,
    private val devices: List<DeviceInfo>,
    private val foundDeviceNames: List<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(286.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Every size comes from baseRadius, which is 43% of the shorter side; a box 286 dp
            // high and wider than that gives about 123 dp. The static rings span 0.24 to 0.78 of
            // it, with alpha rising outward through 0.08, 0.115, 0.15 and 0.185. Because
            // radarState is read inside onDraw, a new progress value redraws the Canvas without
            // recomposing it.
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = {
                    val center = Offset(size.width / 2f, size.height / 2f)
                    val baseRadius = size.minDimension * 0.43f
                    val progress = radarState.value
                    listOf(0.24f, 0.38f, 0.58f, 0.78f).forEachIndexed { index, scale ->
                        drawCircle(
                            color = AppColors.primary.copy(alpha = 0.08f + index * 0.035f),
                            radius = baseRadius * scale,
                            center = center,
                            style = Stroke(width = 1.dp.toPx()),
                        )
                    }
                    for (index in 0 until 3) {
                        // Each ripple is shifted by 0.32 of a cycle and wrapped into 0..1, so it
                        // grows from 0.24 to 0.82 of baseRadius while fading from alpha 0.42 to
                        // 0.08. With progress 0.5, the third ripple gets (0.5 + 0.64) % 1 = 0.14,
                        // which gives a radius of 0.3212 × baseRadius and an alpha of 0.3724.
                        val ripple = ((progress + index * 0.32f) % 1f)
                        drawCircle(
                            color = AppColors.accent.copy(alpha = 0.42f - ripple * 0.34f),
                            radius = baseRadius * (0.24f + ripple * 0.58f),
                            center = center,
                            style = Stroke(width = 2.dp.toPx()),
                        )
                    }
                    val sweep = Brush.sweepGradient(
                        listOf(
                            AppColors.primary.copy(alpha = 0.02f),
                            AppColors.accent.copy(alpha = 0.32f),
                            AppColors.primary.copy(alpha = 0.02f),
                        ),
                    )
                    drawArc(
                        brush = sweep,
                        startAngle = progress * 360f,
                        sweepAngle = 70f,
                        useCenter = true,
                        topLeft = Offset(center.x - baseRadius, center.y - baseRadius),
                        size = Size(baseRadius * 2f, baseRadius * 2f),
                    )
                    drawLine(
                        color = AppColors.accent.copy(alpha = 0.72f),
                        start = Offset(center.x, center.y),
                        end = Offset(
                            x = center.x + baseRadius * Math.cos(Math.PI * 2f * progress).toFloat(),
                            y = center.y + baseRadius * Math.sin(Math.PI * 2f * progress).toFloat(),
                        ),
                        strokeWidth = 2.dp.toPx(),
                        cap = StrokeCap.Round,
                    )
                },
            )
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // An empty circular surface marks this device at the center of the rings, with its
                // label 6 dp below.
                Surface(
                    modifier = Modifier.size(78.dp),
                    shape = CircleShape,
                    color = AppColors.brand.copy(alpha = 0.12f),
                ) {}
                Text(
                    text = "本机",
                    color = AppColors.onSurface,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Each slot pairs a Box alignment with an offset applied after it, so nodes land away
            // from the exact edge midpoints.
            val orbitSlots = listOf(
                Alignment.TopCenter to Modifier.offset(x = (-68).dp, y = 30.dp),
                Alignment.CenterEnd to Modifier.offset(x = (-8).dp, y = (-38).dp),
                Alignment.BottomCenter to Modifier.offset(x = 76.dp, y = (-20).dp),
                Alignment.CenterStart to Modifier.offset(x = 8.dp, y = 48.dp),
            )
            devices.forEachIndexed { index, device ->
                // A device keeps its assigned orbit slot; otherwise its list position picks one
                val slotIndex = devicePositions[device.deviceId] ?: (index % orbitSlots.size)
                // A slot stored in devicePositions must lie in 0 until 4, because it indexes
                // orbitSlots directly. List positions wrap instead, so the fifth device (index 4)
                // shares slot 0 with the first and the two are drawn over each other.
                val (alignment, modifier) = orbitSlots[slotIndex]
                // Unlike the Canvas read, this read of radarState happens during composition, so
                // every progress change recomposes this loop and passes the current value as
                // radarScale.
                RadarDeviceNode(
                    device = device,
                    isSelected = device.deviceId == null,
                    enabled = device.protocolVersion >= 6,
                    radarScale = radarState.value,
                    onClick = { radarCallbacks.onSelectedDeviceChange(device) },
                    modifier = Modifier.align(alignment).then(modifier),
                )
            }
            // The status row is pinned to the top of the box and drawn after the device nodes, so
            // it stays above any node in the TopCenter slot.
            Row(
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Surface(
                    modifier = Modifier.size(7.dp),
                    shape = CircleShape,
                    color = AppColors.accent,
                ) {}
                // Only the size of foundDeviceNames matters here, independent of devices: an empty
                // list shows the radar-on text, and three names show 发现 3 台设备.
                Text(
                    text = if (foundDeviceNames.isEmpty()) "雷达已开启" else "发现 ${foundDeviceNames.size} 台设备",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }

}
