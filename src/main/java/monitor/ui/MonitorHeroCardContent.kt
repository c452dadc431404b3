/*
 * Fills the live-info card. A header row shows a title and a status pill that both follow running.
 * Below it, a details box lists the recognised activity when result is non-null; when result is
 * null, a placeholder row asks the user to start the probe. All content sits in one full-width
 * Column with 20dp padding, and verticalSpace calls add the gaps between rows.
 */
package monitor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.inspector.model.ActivityInfo2
import app.theme.AppColors

/**
 * 实时信息卡片内容（运行状态 + 识别结果）
 */
@Composable
internal fun ColumnScope.MonitorHeroCardContent(
    result: ActivityInfo2?,
    running: Boolean
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.Top
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the pill leaves, which pushes the
            // pill to the row's end.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text("当前识别", color = CodeColor, style = MaterialTheme.typography.titleMedium)
                verticalSpace(4)
                Text("实时前台页面快照", color = OnSurfaceText, style = MaterialTheme.typography.labelMedium)
            }
            // The pill's label and its flag both come from running, so the text and the state
            // always change together.
            StatusPill(if (running) "运行中" else "未启动", running)
        }
        verticalSpace(14)
        val current = result

        // A non-null result shows its details. A null result falls through to the placeholder
        // below.
        if (current != null) {
            val capturedCurrent = current

            Box(
                modifier = Modifier.fillMaxWidth().clipRounded(22).background(HeroText).padding(16.dp)
            ) {
                Column {
                    // Simple class name, or "Unknown" when it is blank
                    val title = capturedCurrent.className.substringAfterLast(".")
                        .ifBlank { "Unknown" }

                    // One line with an ellipsis stops a long simple name from wrapping. For
                    // example, com.example.MainActivity gives the title MainActivity.
                    Text(
                        text = title,
                        color = CodeColor,
                        style = MaterialTheme.typography.headlineSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    verticalSpace(10)
                    CodeLine("Package", capturedCurrent.packageName)
                    verticalSpace(8)
                    // The full class name is repeated here because the title above shows only the
                    // part after the last dot.
                    CodeLine("Activity", capturedCurrent.className)
                    verticalSpace(12)
                    // The label means "updated at". How the timestamp looks depends entirely on
                    // formatTime.
                    Text(
                        "更新于 ${formatTime(capturedCurrent.timestamp)}",
                        color = OnSurfaceText,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth().clipRounded(22).background(AppColors.Surface).padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The content description is null, so the icon carries no spoken label; the text
                // next to it gives the meaning.
                Icon(Icons.Default.Visibility, null, Modifier.size(24.dp), tint = HighlightColor)
                horizontalSpace(8)
                Text("开启探针后会在这里显示识别结果", color = CodeColor, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}
