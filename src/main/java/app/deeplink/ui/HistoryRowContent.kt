/*
 * Lays out one history entry as a row. The left column shows the link split into a bold base part
 * and a dimmer query line, then the last result and a formatted timestamp. The right side holds
 * copy and delete buttons, which pass the whole item to the callbacks they were given.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.quicktransfer.ui.CallbackDispatcher
import app.rewardads.ScreenActionHandler
import app.theme.AppColors
import deeplink.DeepLinkHistory
import java.util.Date

@Composable
fun HistoryRowContent(
    onItemAction: ScreenActionHandler,
    item: DeepLinkHistory,
    onDelete: CallbackDispatcher,
) {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
            val url = item.url
            // Split the link into its base part and its query string
            val querySeparatorIndex = url.indexOf('?')
            val qualifiedPart = if (querySeparatorIndex > 0) url.substring(0, querySeparatorIndex) else url
            val queryPart = if (querySeparatorIndex > 0) url.substring(querySeparatorIndex) else ""
            Text(qualifiedPart, color = AppColors.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (queryPart.isNotBlank()) {
                Text(queryPart, color = AppColors.subtitleColor, style = MaterialTheme.typography.labelMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.size(4.dp))
            // Date(long) reads updatedAt as milliseconds since the epoch.
            val updatedAt = historyTimeFormat.get().format(Date(item.updatedAt))
            // Has no overflow setting, so a long result is clipped rather than ellipsized.
            Text("${item.lastResult} · $updatedAt", color = AppColors.metaColor, style = MaterialTheme.typography.labelMedium, maxLines = 1)
        }
        // Copy and delete both receive the full history item rather than only its URL.
        IconButton(onClick = { onItemAction(item) }, content = CopyIconLambda())
        IconButton(onClick = { onDelete(item) }, content = DeleteIconLambda())
    }
}
