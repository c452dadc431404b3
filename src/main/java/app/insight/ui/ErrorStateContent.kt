/*
 * Renders an error panel inside a caller-supplied column: a circled info icon, a fixed title, the
 * caller's message and a tappable retry row. The message and retry callback are fixed when the
 * object is built. invoke then draws them into the given ColumnScope, so callers keep one instance
 * and call it like a function from composable code. Tapping the retry row only runs onRetry; any
 * state change after that belongs to the caller.
 */
package app.insight.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * 分析错误状态：信息图标 + 消息 + 重试按钮。
 */
class ErrorStateContent(
    private val message: String,
    private val onRetry: () -> Unit
) {
    @Composable
    operator fun invoke(scope: ColumnScope) { with(scope) {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 44 dp circle sets the icon's backdrop size, and contentAlignment centres the
            // default-sized icon within it.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(InsightColors.Card, CircleShape),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Default.Info, null, tint = InsightColors.Violet) }
            Spacer(Modifier.height(14.dp))
            Text("暂时无法生成权限概览", color = InsightColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(6.dp))
            // The caller's message is shown verbatim under the fixed title, in the secondary
            // colour and the smaller body style.
            Text(message, color = InsightColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier
                    .clickable { onRetry() }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Refresh, null, modifier = Modifier.size(18.dp), tint = InsightColors.Primary)
                Spacer(Modifier.width(6.dp))
                Text("重新分析", color = InsightColors.Primary, fontWeight = FontWeight.SemiBold)
            }
        }
    } }
}
