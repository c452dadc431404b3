/*
 * Lays out cache entries as a scrolling vertical list and draws each one through CacheItemSurface
 * with the same view model. The caller's padding goes outside the list's own 16/12 dp content
 * padding.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dalvovio.feature.settings.ui.CacheManagementViewModel

@Composable
fun CacheListContent(
    entries: State<List<CacheEntry>>,
    viewModel: CacheManagementViewModel,
    paddingValues: PaddingValues
) {
    LazyColumn(
        modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Reading entries.value here re-runs the builder when the State changes. Items carry no
        // keys, so they are matched by position.
        entries.value.forEach {
            item {
                CacheItemSurface(
                    type = it.type.value,
                    viewModel = viewModel
                )
            }
        }
    }
}
