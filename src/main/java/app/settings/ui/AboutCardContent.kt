/*
 * Supplies the about card's body as a composable over a ColumnScope: a semibold title, a version
 * line and a short description, all fixed text.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private object AboutCardContent : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        // The ColumnScope argument is unused. A nested full-width Column with 8dp gaps lays out
        // the three lines itself.
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("方舟工具箱", color = TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            Text("版本 V1.2.4", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            Text(
                "用于定位前台页面、审计签名和辅助测试排查。Activity 探针仅本机运行，不读取屏幕内容。",
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
