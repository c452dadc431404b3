/*
 * Draws a section title and a row of three stat tiles for scanned apps, archived APKs and cache
 * size. It reads their values from a SettingsUiState captured when the object is built, so showing
 * new values needs a new instance, and it sends each tile's tap to its own callback.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LocalDataCardContent(
    private val state: SettingsUiState,
    private val onScannedClick: () -> Unit,
    private val onArchiveClick: () -> Unit,
    private val onCacheClick: () -> Unit
) :
    @Composable
    (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        SectionTitle()
        // Each tile gets weight 1f, so the three split the row width equally after the two 8 dp
        // gaps.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            val overview = state.overview
            val granted = overview.granted
            // Every tile picks its text in the same order: an ellipsis while loading, then the
            // value if granted, else a prompt to grant access; for example, isLoading false,
            // granted true and scannedCount 12 shows "12".
            StatTile(
                "已扫描应用",
                if (state.isLoading) "..." else if (granted) overview.scannedCount.toString() else "未授权",
                Modifier.weight(1f)
            ) { onScannedClick() }
            StatTile(
                "APK 归档",
                if (state.isLoading) "..." else if (granted) overview.archivedCount.toString() else "同意后查看",
                Modifier.weight(1f)
            ) { onArchiveClick() }
            StatTile(
                "缓存占用",
                if (state.isLoading) "..." else if (granted) overview.cacheSize else "同意后查看",
                Modifier.weight(1f)
            ) { onCacheClick() }
        }
    }
}
