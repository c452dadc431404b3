/*
 * Shows a heading, then an ordering instruction chosen from the save outcome, then a ResultGrid of
 * saved images laid out with the spec's column count.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import util.padIndex

@Composable
fun ColumnScope.PublishOrderHint(
    saved: Boolean,
    state: ImageGridUiState
) {
    Text("发布顺序", fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(6.dp))
    Text(
        text = when {
            // Three cases are covered. The first is everything saved on the first pass. The second
            // is saved only after retrying a partial save, where album order may differ, so this
            // page's numbering rules. The third is images still missing. Each names the range from
            // 01 to the padded image count.
            saved && !state.hadPartialSave ->
                "打开微信朋友圈 → 从相册左上角开始，按 01 → ${padIndex(state.spec.imageCount().toString())} 依次选择。"
            saved ->
                "失败图片已补齐；相册排序可能因重试时间变化，请以本页编号为准，按 01 → ${padIndex(state.spec.imageCount().toString())} 依次选择。"
            else ->
                "请先补齐失败图片；完成后以本页编号为准，按 01 → ${padIndex(state.spec.imageCount().toString())} 依次选择。"
        },
        color = AppColors.secondaryText
    )
    Spacer(Modifier.height(12.dp))
    ResultGrid(state.savedByIndex, state.spec.imageCount(), state.spec.columns)
}
