/*
 * Renders a summary card of recent app activity from the given AppActivityReport. A header row
 * pairs a history icon tile with a title and a note that install and update times come from the
 * Android system. Below it, a row of three equal-width ActivityMetric cells shows new installs and
 * updates in the last seven days and the user app total.
 */
package applist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun ActivityOverviewContent(summary: AppActivityReport) {
    // Copies the activity palette constants into locals so the layout refers to one name per role;
    // accentColor is used only as the icon tile background.
    val iconTint = ActivityIconTint
    val titleColor = ActivityTitleColor
    val secondaryTextColor = ActivitySecondaryTextColor
    val accentColor = ActivityIconBackground

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Fixed 44dp tile with 14dp rounded corners, with the icon centred inside.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(accentColor, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null, so accessibility services skip this decorative icon
                // and rely on the title text.
                Icon(
                    imageVector = Icons.Default.History,
                    contentDescription = null,
                    tint = iconTint
                )
            }

            // weight(1f) gives the text column all the row width left after the 44dp tile and the
            // 12dp gap.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "最近 7 天",
                    color = titleColor,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = "安装与更新时间来自 Android 系统，仅在本机展示",
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // Each metric has weight(1f), so the three split the width equally after two 8dp gaps. The
        // counts are shown through plain toString with no formatting, so 1234 appears as "1234".
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ActivityMetric(
                label = "新安装",
                value = summary.installedLast7Days.toString(),
                modifier = Modifier.weight(1f)
            )
            ActivityMetric(
                label = "有更新",
                value = summary.updatedLast7Days.toString(),
                modifier = Modifier.weight(1f)
            )
            ActivityMetric(
                label = "用户应用",
                value = summary.totalUserApps.toString(),
                modifier = Modifier.weight(1f)
            )
        }
    }
}
