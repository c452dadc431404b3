/*
 * Lazy-list item that renders an ActivitySection for recently installed apps, with a download-done
 * icon and a subtitle about ordering by first install time.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.runtime.Composable

object RecentInstalledItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        ActivitySection(
            title = "最近安装",
            subtitle = "按首次安装时间排列，方便快速找到刚安装的应用",
            icon = Icons.Default.DownloadDone
        )
    }
}
