/*
 * Lays out the recent-records section: a heading and a one-line description, then either a
 * centered placeholder or a lazy list of entries. The choice depends only on whether the
 * constructor's list is empty. Nothing here filters or reorders the list, so entries appear in the
 * order given.
 */
package monitor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.inspector.model.ActivityInfo2
import app.insight.ui.ListItemsLambda

internal class HistorySectionContent(
    private val items: List<ActivityInfo2>,
) {
    @androidx.compose.runtime.Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(20.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            Text("最近记录", color = CodeColor, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(4.dp))
            Text(
                "回溯前台切换轨迹，定位崩溃或异常入口页面。",
                color = OnSurfaceText,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(14.dp))
            // With no entries, the Box fills the space left below the header, so the placeholder
            // text sits centered in that area rather than directly under the description.
            if (items.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "暂无历史记录",
                        color = OnSurfaceText,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            } else {
                // The rows are supplied by ListItemsLambda, built from the same list together with
                // the argument 4, and are spaced 10dp apart. LazyColumn only composes the rows
                // currently visible.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = ListItemsLambda(items, 4),
                )
            }
        }
    }
}
