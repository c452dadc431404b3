/*
 * Renders a one-row summary card for the archive list: an icon in a rounded 40 dp tile, then a
 * title and a subtitle built from the archive count and total size. The function extends
 * ColumnScope, so it can only be placed inside a Column. It holds no state, so callers pass
 * current totals on each recomposition.
 */
package applist.ui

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import java.util.Locale

@Composable
internal fun ColumnScope.ArchiveSummaryContent(
    archiveCount: Int,
    totalSizeBytes: Long,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(iconBackgroundColor, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.Inventory2,
                contentDescription = null,
                tint = mutedIconColor
            )
        }
        // Weight 1 makes the text column take all the width left after the icon tile and the 12 dp
        // gap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "APK 备份中心",
                color = titleTextColor,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(Modifier.height(3.dp))
            // Bytes become mebibytes with one decimal: 1_572_864 / 1024 / 1024 = 1.5, shown as
            // "1.5 MB", or as "1,5 MB" in a locale that uses a decimal comma.
            val totalText = String.format(
                Locale.getDefault(),
                "%.1f MB",
                totalSizeBytes / 1024.0 / 1024.0
            )
            Text(
                text = "$archiveCount 个归档 · $totalText · 仅保存在本机",
                color = bodyTextColor,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
