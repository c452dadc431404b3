/*
 * Supplies the body of an information card as a `ColumnScope` extension lambda, so the caller's
 * Column provides the receiver. One row holds an icon bubble, a two-line text block and a pill at
 * the end.
 */
package app.qrcode.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.pill

private object IosCardContentLambda {
    val instance: @Composable ColumnScope.() -> Unit = {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            // Passes the icon, then the accent color, then the soft accent color to `IconBubble`.
            IconBubble(Icons.Default.QrCodeScanner, AppColors.accent, AppColors.accentSoft)
            // `weight(1f)` gives this column all the width the bubble and pill leave free, so long
            // text wraps instead of pushing the pill out of the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text("本机生成与识别", style = MaterialTheme.typography.titleMedium, color = AppColors.textPrimary, fontWeight = FontWeight.SemiBold)
                Text("相机画面、图片和历史记录不上传。", style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
            }
            // Passes the text, the background color and the content color to `pill`, in that
            // order.
            pill("离线处理", AppColors.pillBackground, AppColors.pillContent)
        }
    }
}
