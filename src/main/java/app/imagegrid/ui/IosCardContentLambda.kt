/*
 * Holds one shared lambda for a card column: a semibold heading over a smaller body line in the
 * secondary color.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.AppColors

internal object IosCardContentLambda {
    /**
     * The lambda is declared on ColumnScope, so callers must invoke it inside a column, which
     * stacks the texts.
     */
    val instance: @Composable ColumnScope.() -> Unit = {
        Text(text = "已自适应设备解码能力", fontWeight = FontWeight.SemiBold)
        Text(
            text = "当前设备已使用兼容模式完成导出，图片顺序与构图不受影响。",
            color = AppColors.secondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
