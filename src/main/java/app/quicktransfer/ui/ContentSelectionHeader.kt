/*
 * Renders a two-line header for the content picker. A headline is chosen from the selection state
 * and shown above a fixed hint line, stacked with 4dp spacing.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

@Composable
internal fun LazyItemScope.ContentSelectionHeader(
    selectionActive: Boolean,
    selectionModel: QuickTransferUiState,
) {
    // The empty-and-active case is tested first, so with no files the headline depends on
    // selectionActive. Once selectedFiles has any entry, the third headline shows whatever
    // selectionActive is.
    val headline = if (selectionActive && selectionModel.selectedFiles.isEmpty()) {
        "现在选择要发送的内容"
    } else if (selectionModel.selectedFiles.isEmpty()) {
        "选择发送内容"
    } else {
        "继续添加"
    }
    val headlineColor = AppColors.TextPrimary
    val bodyColor = AppColors.TextSecondary
    androidx.compose.foundation.layout.Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = headline,
            color = headlineColor,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        // The hint text is constant and is not derived from selectionModel.
        Text(
            text = "照片、视频支持多选 · 单次最多 20 项 · 原文件直传",
            color = bodyColor,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
