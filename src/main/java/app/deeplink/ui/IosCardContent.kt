/*
 * Returns a ColumnScope slot that lays out one row: an icon badge, a 12 dp gap, then a title over
 * a description in a column. Because the receiver is ColumnScope, the slot has to be invoked
 * inside a Column.
 */
package app.deeplink.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Route
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object IosCardContent {
    @Composable
    operator fun invoke(): @Composable ColumnScope.()->Unit = @Composable {
        androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
            // The route icon is drawn through IconBadge with AppColors.badgeColor as the badge
            // color and AppColors.iconColor as the icon color.
            IconBadge(Icons.Default.Route, AppColors.badgeColor, AppColors.iconColor)
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the badge and spacer, so a
            // long description wraps instead of widening the row.
            androidx.compose.foundation.layout.Column(modifier = Modifier.weight(1f)) {
                androidx.compose.material3.Text("Deep Link / Intent 路由调试", color = AppColors.titleColor, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(4.dp))
                androidx.compose.material3.Text("本机发送系统 Intent，验证 Scheme、App Links 和目标包路由。", color = AppColors.bodyColor, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
