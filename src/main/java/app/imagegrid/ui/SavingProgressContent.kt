/*
 * Shows a saving status row with a spinner, plus a title and subtitle whose wording switches on
 * isPublishing. A cancel button appears only before publishing starts. Because invoke is a
 * ColumnScope extension, it must run inside a Column.
 */
package app.imagegrid.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.homework.ui.ViewModelAction

internal class SavingProgressContent(
    private val editorState: ImageGridUiState,
    private val onCancel: ViewModelAction
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // No progress value is passed, so the spinner is indeterminate and shows no
            // percentage.
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp),
                strokeWidth = 2.dp
            )
            // weight(1f) makes the text column take the row's leftover width, which pushes the
            // cancel button to the end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = if (editorState.isPublishing) "正在保存到系统相册" else "正在生成高清图片",
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = if (editorState.isPublishing) "保存阶段即将完成，请稍候" else "请保持页面开启",
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
            // Once isPublishing is true, the button leaves the composition, so onCancel can only
            // fire during the generation phase.
            if (!editorState.isPublishing) {
                TextButton(onClick = onCancel) { Text("取消") }
            }
        }
    }
}
