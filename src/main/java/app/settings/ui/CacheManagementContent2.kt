/*
 * Renders a fixed reassurance notice for the cache-management screen. It puts an accent-tinted
 * security icon, top-aligned, beside a bold heading and a smaller paragraph. The text says that
 * album images, APK archives, quick-transfer received files and app settings are kept, and that
 * some previews are rebuilt on next use.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.theme.AppColors

@Composable
internal fun CacheManagementContent2() {
    Row(
        Modifier.padding(16.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The null content description marks the icon as decorative, so accessibility services
        // read only the two texts.
        Icon(Icons.Default.Security, null, tint = AppColors.Accent)
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("你的重要文件不会被删除", color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold)
            Text("相册图片、APK 归档、快传接收文件和应用设置均会保留。清理后，部分预览内容会在下次使用时重新生成。", color = AppColors.TextSecondary, textAlign = TextAlign.Start, style = MaterialTheme.typography.bodySmall)
        }
    }
}
