/*
 * Builds a centered header column with a fixed app name and subtitle, a status card whose content
 * comes from a shared preview lambda, and a second card that hosts HomeBodyContent with the
 * caller's title.
 */
package app.quicktransfer.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 头部内容组件
 */
@Composable
internal fun HomeHeaderContent(
    title: String
) {
    Column(
        modifier = Modifier.padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Name and subtitle are fixed literals, so the title parameter never changes this text; it
        // only reaches the body card below.
        val resolvedAppName = "快传"
        val resolvedSubtitle = "源文件直传 · 不压缩画质"

        Text(
            text = resolvedAppName,
            style = MaterialTheme.typography.headlineMedium,
            color = app.theme.AppColors.titleColor,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = resolvedSubtitle,
            style = MaterialTheme.typography.bodyMedium,
            color = app.theme.AppColors.subtitleColor
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Spacers of 4, 12 and 8 dp separate the texts and the two cards, which share a 12 dp
        // corner radius but use different theme colors.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = app.theme.AppColors.surfaceColor,
            content = QuickTransferPreviewLambdas.statusLambda as @Composable () -> Unit
        )

        Spacer(modifier = Modifier.height(8.dp))

        Surface(
            shape = RoundedCornerShape(12.dp),
            color = app.theme.AppColors.headerCardColor
        ) {
            HomeBodyContent(title = title)
        }
    }
}
