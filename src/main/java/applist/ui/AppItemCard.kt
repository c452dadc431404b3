/*
 * Renders one app as a list row with three parts: the icon on the left, a weighted text column in
 * the middle and a trailing arrow. The text column stacks the display name, the package name in
 * monospace and a wrapping row of tags. All content comes from the parameters, and the card holds
 * no state of its own. While preparing is true, the share tag gets a different label and enabled =
 * false, but onShareClick is still passed through.
 */
package applist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.inspector.model.AppInfo

// 应用条目卡片
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun AppItemCard(item: AppInfo, preparing: Boolean, onShareClick: () -> Unit) {
    // Vertical centering keeps the 52.dp icon, the text column and the 14.dp arrow aligned on
    // their midlines, whichever of them is tallest.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        // item.updateTime is passed as iconCacheKey, so the key changes whenever an app's update
        // time changes.
        showAppIcon(
            packageName       = item.packageName,
            appName           = item.name,
            iconCacheKey      = item.updateTime,
            sizePx = 52.dp,
        )

        // The weighted column below takes all width left after the icon, the spacers and the
        // arrow, so long names ellipsize instead of pushing the arrow off-screen.
        Spacer(modifier = Modifier.width(12.dp))

        // 文字区域：名称、包名、大小与分享按钮
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            // ifBlank falls back to the package name for an empty or whitespace-only name, such as
            // "  ", so the title line is filled whenever packageName is.
            Text(
                text       = item.name.ifBlank { item.packageName },
                style      = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color      = subtitleColor,
                maxLines   = 1,
                overflow   = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text      = item.packageName,
                style     = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                color     = labelColor,
                maxLines  = 1,
                overflow  = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(7.dp))
            // FlowRow moves tags onto a new line when the column is too narrow for both, with 6.dp
            // gaps in each direction. It is why ExperimentalLayoutApi is opted into.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement   = Arrangement.spacedBy(6.dp),
            ) {
                // apk 大小标签
                if (item.apkSizeBytes > 0) {
                    // Sizes of 0 or less skip this tag, so an item without a known size shows only
                    // the share tag.
                    Tag(formatFileSize(item.apkSizeBytes), chipColor, fieldColor)
                }
                // 分享标签
                shareTag(
                    label    = if (preparing) "准备中" else "分享应用",
                    enabled  = !preparing,
                    onClick  = onShareClick,
                )
            }
        }

        Spacer(modifier = Modifier.width(8.dp))
        // The arrow uses a fixed grey rather than a theme color, and its contentDescription gives
        // screen readers a label for it.
        Icon(
            imageVector        = Icons.Default.ArrowForwardIos,
            contentDescription = "查看详情",
            tint               = Color(0xFF98A2B3),
            modifier           = Modifier.size(14.dp),
        )
    }
}
