/*
 * Renders one history entry as a padded column: the activity's short class name, then its package
 * and full class name in monospace, then a row pairing the formatted timestamp with its relative
 * age. Every value comes from the single ActivityInfo2 passed in. Because invoke extends
 * ColumnScope, callers must invoke it from inside a column's content.
 */
package monitor.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.inspector.model.ActivityInfo2
import app.theme.AppColors

internal class HistoryItemContent(
    private val item: ActivityInfo2,
) {
    @androidx.compose.runtime.Composable
    operator fun ColumnScope.invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Keeps the text after the last dot, so "a.b.MainActivity" gives "MainActivity". A
            // name with no dot is kept whole. An empty name, or one ending in a dot, gives a blank
            // result and shows "Unknown".
            val simpleName =
                item.className
                    .substringAfterLast(".")
                    .let { candidate -> if (candidate.isBlank()) "Unknown" else candidate }
            Text(simpleName, color = CodeColor, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(4.dp))
            Text(
                item.packageName,
                color = OnSurfaceText,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                item.className,
                color = AppColors.detailText,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                val time = formatTime(item.timestamp)
                Text(time, color = VariantText, style = MaterialTheme.typography.labelSmall)
                // The age is computed at composition time against the wall clock, so it only
                // changes when this item recomposes. timestamp is compared as epoch milliseconds.
                val now = System.currentTimeMillis()
                val diff = now - item.timestamp
                // Relative age of the entry, in the largest whole unit
                val timeAgo =
                    when {
                        // Integer division truncates within each branch: diff = 125_000 fails the
                        // seconds test, passes the minutes test, and shows 125_000 / 60_000 = 2
                        // minutes. A timestamp later than now gives a negative diff and lands in
                        // this first branch.
                        diff < 1000 -> "刚刚"
                        diff < 60_000 -> "${diff / 1000}\u0020秒前"
                        diff < 3_600_000 -> "${diff / 60_000}\u0020分钟前"
                        diff < 86_400_000 -> "${diff / 3_600_000}\u0020小时前"
                        else -> "${diff / 86_400_000}\u0020天前"
                    }
                Text(timeAgo, color = HighlightColor, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}
