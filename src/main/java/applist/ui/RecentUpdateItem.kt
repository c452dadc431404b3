/*
 * Lazy-list item that renders an ActivitySection for recently updated apps, with a system-update
 * icon; it takes no parameters, so its text is fixed.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.runtime.Composable

object RecentUpdateItem {
    @Composable
    operator fun LazyItemScope.invoke() {
        ActivitySection(
            title = "最近更新",
            subtitle = "查看哪些应用近期发生过版本更新",
            icon = Icons.Default.SystemUpdateAlt
        )
    }
}
