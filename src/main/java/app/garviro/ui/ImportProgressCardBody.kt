/*
 * Fills a column with import progress: a done/total heading, a progress bar, the imported count
 * with an optional skipped note, and a full-width cancel button.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import app.collage.model.ImportProgress
import app.theme.AppColors
import app.theme.secondaryButton

@Composable
fun ColumnScope.ImportProgressCardBody(
    progress: ImportProgress,
    onCancel: () -> Unit,
) {
    val total = progress.total
    Text(
        text = "正在导入 ${progress.done}/$total",
        color = AppColors.text,
        fontWeight = FontWeight.SemiBold,
    )
    // A zero total gives 0 instead of dividing by zero; for example, 3 done of 12 gives 0.25.
    LinearProgressIndicator(
        progress = if (total == 0) 0f else progress.done.toFloat() / total,
        modifier = Modifier.fillMaxWidth().clip(CircleShape),
        color = AppColors.accent,
    )
    // The skipped note is added only when skipped is positive; otherwise the line shows just the
    // imported count.
    val skippedSuffix = if (progress.skipped > 0) "，跳过 ${progress.skipped} 张" else ""
    Text("已完成 ${progress.imported} 张$skippedSuffix", color = AppColors.textSecondary)
    secondaryButton("取消导入", onCancel, modifier = Modifier.fillMaxWidth())
}
