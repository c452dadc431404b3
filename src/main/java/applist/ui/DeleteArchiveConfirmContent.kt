/*
 * Builds the body of a delete-confirmation dialog for one archive: a fixed warning line, the
 * archive's name and its size in MB, stacked 8 dp apart.
 */
package applist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import java.util.Locale

@Composable
internal fun DeleteArchiveConfirmContent(target: ExtractedApk) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = "此操作只删除本工具专用目录内的归档文件，不会卸载应用。",
            color = bodyTextColor
        )
        Text(text = target.name, color = titleTextColor, style = MaterialTheme.typography.bodyMedium)
        // This uses the same conversion as the summary card, so 10_485_760 bytes gives "10.0 MB".
        Text(
            text = "%.1f MB".format(Locale.getDefault(), target.sizeBytes / 1024.0 / 1024.0),
            color = bodyTextColor,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
