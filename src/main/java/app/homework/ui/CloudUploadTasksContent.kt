/*
 * Shows the cloud uploads that are still pending as a Compose column: a heading with the task
 * count, a fixed notice, then one row per task with its label and Retry and Cancel buttons. The
 * buttons do no work themselves; they pass the task id to the caller's onRetry or onCancel.
 */
package app.homework.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.account.store.CloudFileSelection
import app.theme.AppColors

@Composable
fun CloudUploadTasksContent(
    tasks: List<CloudFileSelection>,
    onRetry: (String) -> Unit,
    onCancel: (String) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = "有 ${tasks.size} 份资料尚未保存",
            color = AppColors.textPrimary,
            fontWeight = FontWeight.SemiBold,
        )
        // The notice says uploads are not retried automatically and unfinished items are kept 24
        // hours, but this composable schedules neither a retry nor an expiry.
        Text(
            text = "网络恢复后不会自动上传，请由你确认后手动重试。未完成资料会保留 24 小时。",
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        tasks.forEach { task ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the label the width left over after the two buttons. Long
                // labels are cut to one line with an ellipsis.
                Text(
                    task.label,
                    modifier = Modifier.weight(1f),
                    color = AppColors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Both buttons are disabled only when status equals exactly "saving"; any other
                // status string leaves them clickable.
                TextButton(onClick = { onRetry(task.id) }, enabled = task.status != "saving") {
                    Text("重试")
                }
                TextButton(onClick = { onCancel(task.id) }, enabled = task.status != "saving") {
                    Text("取消")
                }
            }
        }
    }
}
