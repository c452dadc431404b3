/*
 * Shows the scan archive, choosing between two layouts from the current archive state. When there
 * are no scans, a centred empty-state title and subtitle fill the space. Otherwise a padded lazy
 * column with 10dp gaps is shown, and ActivityListBuilder with index 11 supplies its items from
 * the same state and selection navigator.
 */
package app.valvono.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.dispatch.ActivityListBuilder
import app.navigation.ScanArchiveDetailNavigatorAlt

internal class DocumentScanArchiveContent(private val entries: State<ArchiveUiState>, private val onSelect: ScanArchiveDetailNavigatorAlt) {
	@Composable()
	operator fun invoke(modifier: Modifier) {
		// Reading entries.value here makes this composable recompose when the scan list moves
		// between empty and non-empty.
		if (entries.value.scans.isEmpty()) {
			androidx.compose.foundation.layout.Box(modifier = modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) { EmptyState(title = "还没有水印图片", subtitle = "保存后，会在这里管理本机图片副本。") }
		} else {
			// Keyed on the State object and navigator rather than the list, the remembered builder
			// survives recompositions and is rebuilt only if either object is replaced; it reads
			// the entries itself.
			androidx.compose.foundation.lazy.LazyColumn(modifier = modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = remember(entries, onSelect) { ActivityListBuilder(11, entries, onSelect) })
		}
	}
}
