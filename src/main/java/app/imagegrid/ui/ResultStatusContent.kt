/*
 * Shows a status row whose icon, tint and both text lines switch on whether saving finished. When
 * saved, the headline reports a plain count. Otherwise it reports that count out of
 * spec.imageCount(). The subtitle comes from the failed-index count when unsaved, or from whether
 * a partial save came before.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

@Composable
fun ColumnScope.ResultStatusContent(
    saved: Boolean,
    state: ImageGridUiState
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // With a null contentDescription the icon is decorative for accessibility, and the text
        // beside it carries the status.
        Icon(
            imageVector = if (saved) Icons.Filled.CheckCircle else Icons.Filled.ErrorOutline,
            contentDescription = null,
            modifier = Modifier.size(30.dp),
            tint = if (saved) AppColors.success else AppColors.error
        )
        Column(verticalArrangement = Arrangement.Top) {
            Text(
                text = if (saved) "已保存 ${state.savedByIndex.size} 张到系统相册" else "已保存 ${state.savedByIndex.size}/${state.spec.imageCount()} 张",
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = when {
                    !saved -> "还有 ${state.failedIndices.size} 张未保存，可仅重试失败项"
                    state.hadPartialSave -> "图片已补齐，请按下方编号依次选择"
                    else -> "相册内已按朋友圈选图顺序排列"
                },
                color = AppColors.secondaryText,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
