package app.menu.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.pill

class StatusCardContent(
    private val status: MenuState,
    private val onInstalledClick: () -> Unit,
    private val onArchiveClick: () -> Unit,
    private val onCacheClick: () -> Unit,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(receiver: ColumnScope) {
        with(receiver) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "工具台",
                    style = MaterialTheme.typography.titleLarge,
                    color = AppColors.titleText,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                pill("本机优先", AppColors.pillForeground, AppColors.pillBackground)
            }
            Spacer(modifier = Modifier.height(4.dp))
            // While loading, overview is not read at all; the skeleton takes the place of the
            // whole tile row.
            if (status.loading) {
                StatusSkeleton()
            } else {
                val overview = status.overview
                // One flag governs all three tiles: when false, installedAppCount 126 shows as
                // "未授权" and the other two show "同意后查看", whatever the overview holds.
                val appListReady = overview.appListAccessGranted
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each tile has weight 1f, so the three split what remains after two 8 dp gaps
                    // equally; a 336 dp row gives each tile 320/3, about 106.7 dp.
                    StatusTile(
                        title = "已安装",
                        value = if (appListReady) overview.installedAppCount.toString() else "未授权",
                        onClick = onInstalledClick,
                        modifier = Modifier.weight(1f),
                    )
                    StatusTile(
                        title = "APK 归档",
                        value = if (appListReady) overview.archivedApkCount.toString() else "同意后查看",
                        onClick = onArchiveClick,
                        modifier = Modifier.weight(1f),
                    )
                    StatusTile(
                        title = "缓存",
                        value = if (appListReady) overview.cacheSizeText else "同意后查看",
                        onClick = onCacheClick,
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}
