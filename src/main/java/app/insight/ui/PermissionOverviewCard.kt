/*
 * Renders the body of the permission summary card from three counts, from top to bottom: a header
 * with a shield badge, title, subtitle and an on-device pill; the sensitive-app count in large
 * type; a hint chosen by whether that count is zero; and two equal-width metrics for analyzed apps
 * and categories. OverviewSectionLambda passes its overviewCount as sensitiveCount. The
 * ColumnScope receiver only limits where the function may be called, since every child sits in the
 * inner Column.
 */
package app.insight.ui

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.pill

@Composable
internal fun ColumnScope.PermissionOverviewCard(
    sensitiveCount: Int,
    appCount: Int,
    categoryCount: Int,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 44.dp rounded badge centers a 23.dp icon, which leaves 10.5.dp on each side.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(focusBackground, RoundedCornerShape(14.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // A null description marks the icon as decorative, so screen readers skip it.
                Icon(
                    imageVector = Icons.Default.Shield,
                    contentDescription = null,
                    modifier = Modifier.size(23.dp),
                    tint = accuracyIconTint,
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) takes the width left after the badge, the 12.dp gap and the pill, which
            // holds the pill at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "权限概览",
                    color = titleColor,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Text(
                    text = "仅分析本机应用清单",
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            pill(
                text = "本机处理",
                background = normalIconBackground,
                foreground = normalIconTint,
            )
        }
        Spacer(Modifier.height(20.dp))
        // Bottom alignment puts the number and its label on one bottom edge, and the label's 5.dp
        // padding lifts it off that edge.
        Row(
            verticalAlignment = Alignment.Bottom,
        ) {
            // Plain toString is used, so 1234 shows as "1234" without grouping separators.
            Text(
                text = sensitiveCount.toString(),
                color = titleColor,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.displaySmall,
            )
            Spacer(Modifier.width(7.dp))
            Text(
                text = "个应用声明了敏感权限",
                modifier = Modifier.padding(bottom = 5.dp),
                color = titleColor,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = if (sensitiveCount == 0) "当前扫描结果中未发现敏感权限声明" else "可按权限类别查看应用，并前往系统设置核对授权状态",
            color = secondaryTextColor,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.height(18.dp))
        // Each metric has a weight of 1f, so both split the width left after the 10.dp gap evenly.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            OverviewMetric(
                value = appCount.toString(),
                label = "已分析应用",
                modifier = Modifier.weight(1f)
            )
            OverviewMetric(
                value = categoryCount.toString(),
                label = "涉及类别",
                modifier = Modifier.weight(1f)
            )
        }
    }
}
