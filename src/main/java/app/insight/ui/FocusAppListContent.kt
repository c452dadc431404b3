/*
 * Draws a ranked list of apps into a caller's column, one tappable row per AppEntry in list order.
 * Each row shows a circled rank number, the app name, a summary line built from its sensitive and
 * declaration counts, and a chevron. The list and click handler are fixed at construction. invoke
 * renders them into the given ColumnScope, and tapping a row passes that row's AppEntry to
 * onAppClick. Inset dividers separate the rows, and an empty list renders an empty column.
 */
package app.insight.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 关注应用排行列表：名次序号 + 应用名称 + 敏感权限/声明数量 + 箭头。
 */
class FocusAppListContent(
    private val apps: List<AppEntry>,
    private val onAppClick: (AppEntry) -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) { with(scope) {
        Column(verticalArrangement = Arrangement.Top) {
            // The rank comes only from list position and nothing here sorts, so the order of apps
            // decides the numbers; for example, the entry at index 2 shows 3.
            apps.forEachIndexed { index, app ->
                val rank = index + 1
                // clickable is applied before padding so the whole padded row, not just its
                // contents, responds to a tap.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAppClick(app) }
                        .padding(horizontal = 16.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .background(InsightColors.RankBg, CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = rank.toString(),
                            color = InsightColors.RankText,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the text column all width left after the 36 dp badge, 12 dp
                    // spacer and 18 dp chevron, which keeps the chevron pinned to the row's end
                    // even for long names.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = app.name,
                            color = InsightColors.TextPrimary,
                            style = MaterialTheme.typography.titleSmall,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = "涉及 ${app.sensitiveCount} 类敏感权限 · ${app.declarationCount} 项声明",
                            color = InsightColors.TextSecondary,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                    Icon(
                        imageVector = Icons.Default.ChevronRight,
                        contentDescription = "查看应用",
                        modifier = Modifier.size(18.dp),
                        tint = InsightColors.TextSecondary
                    )
                }
                // A divider is drawn only between rows: with three apps, it follows index 0 and 1
                // but not index 2. The 64 dp start inset equals 16 dp row padding plus the 36 dp
                // badge plus the 12 dp spacer, so the line starts under the text column.
                if (index != apps.lastIndex) {
                    Divider(
                        modifier = Modifier.padding(start = 64.dp),
                        thickness = 0.5.dp,
                        color = InsightColors.Hairline
                    )
                }
            }
        }
    } }
}
