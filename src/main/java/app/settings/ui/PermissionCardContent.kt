/*
 * Fills a permission card with a title, a status row for the granted flag, an explanation and
 * three buttons. The card holds no state of its own: the granted flag and the three click handlers
 * all come from the caller. A change in permission therefore needs a new instance built with the
 * new flag. Each button only forwards its click to the matching handler.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class PermissionCardContent(
    private val granted: Boolean,
    private val openSettingsAction: () -> Unit,
    private val closeAction: () -> Unit,
    private val grantAction: () -> Unit
) : @androidx.compose.runtime.Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(
                text = "Activity 探针权限",
                fontWeight = FontWeight.SemiBold,
                color = titleColor,
                style = MaterialTheme.typography.titleMedium
            )
            StatusRow(enabled = granted)
            Text(
                text = "探针需要悬浮窗权限在其他 App 上方显示调试信息，使用情况访问权限识别当前前台应用。数据仅在本机处理。",
                style = MaterialTheme.typography.bodySmall,
                color = bodyColor
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // With weight 1 as the row's only child, this grant button takes the whole width
                // of the row.
                FilledTonalButton(
                    modifier = Modifier.weight(1f),
                    onClick = grantAction
                ) { Text("授予") }
            }
            // This button is enabled only while granted is true, whereas the close button below
            // stays enabled in both states.
            Button(
                modifier = Modifier.fillMaxWidth(),
                enabled = granted,
                onClick = openSettingsAction
            ) { Text("进入权限设置") }
            FilledTonalButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = closeAction
            ) { Text("关闭") }
        }
    }
}
