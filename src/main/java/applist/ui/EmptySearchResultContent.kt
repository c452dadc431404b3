/*
 * Shows one padded line in the secondary text color, saying no APK matched the given query. The
 * query is quoted inside the message, and the line is meant for a column.
 */
package applist.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ColumnScope.EmptySearchResultContent(query: String) {
    Text(
        text = "没有找到“${query}”相关的 APK",
        modifier = Modifier.padding(18.dp),
        color = ApkArchiveColors.secondaryText,
        style = MaterialTheme.typography.bodyMedium
    )
}
