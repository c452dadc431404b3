/*
 * Draws the body of the cache breakdown card: a padded column with a heading, a short subtitle, a
 * gap and then three rows, one for each cache source. Each row takes its byte count straight from
 * the snapshot inside the given stats, so the card only shows sizes and never computes them. The
 * stats are captured when the object is built, so new numbers need a new instance.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import ads.text.ModifierHelper

class CacheBreakdownCardContent(
    private val breakdown: CacheStats
) : @androidx.compose.runtime.Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = "空间明细",
                fontWeight = FontWeight.SemiBold,
                color = AppColors.titleColor
            )
            Text(
                text = "帮助你了解缓存来自哪里",
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.bodyColor
            )
            ModifierHelper.spacerHeight(8, Modifier)
            // The rows run image processing, app runtime, then external temporary files. Each row
            // passes an icon, a title, a description, a byte count, and then a background and tint
            // color pair from AppColors, in that order.
            CacheManagementContent.CacheBreakdownRow(
                Icons.Default.PhotoLibrary,
                "图片处理缓存",
                "拼图预览、临时导出文件",
                breakdown.snapshot.imageProcessingBytes,
                AppColors.breakdownBackground,
                AppColors.breakdownTint
            )
            CacheManagementContent.CacheBreakdownRow(
                Icons.Default.Memory,
                "应用运行缓存",
                "页面预览和运行时临时数据",
                breakdown.snapshot.appRuntimeBytes,
                AppColors.memoryBackground,
                AppColors.memoryTint
            )
            // This row's description says the space is temporary cache that Android allots to the
            // app, unlike the two app-side rows above.
            CacheManagementContent.CacheBreakdownRow(
                Icons.Default.Folder,
                "外部临时文件",
                "Android 分配的临时缓存空间",
                breakdown.snapshot.externalTemporaryBytes,
                AppColors.folderBackground,
                AppColors.folderTint
            )
        }
    }
}
