/*
 * Holds a single composable lambda, rather than a function, that draws a row with a small spinner
 * and a secondary-coloured text. The two are centred vertically, spaced 10 dp apart, inside 14 dp
 * of padding.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * 发送界面准备文件时显示的加载行：转圈 + 提示文字。
 */
internal val TransferSendLoadingLambda: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No progress value is passed, so the indicator spins indeterminately.
        CircularProgressIndicator(
            modifier = Modifier.size(22.dp),
            color = AppColors.primary,
            strokeWidth = 2.dp,
        )
        // The text is fixed here and not read from string resources.
        Text(
            "正在准备文件…",
            color = AppColors.textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
