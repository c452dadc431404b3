/*
 * Lays out the home screen as one vertically scrolling column with 14dp gaps. A privacy hero card
 * comes first and gets the scan and import callbacks. A recent-scans card below it shows
 * uiState.recentScans and receives the remaining callbacks.
 */
package app.valvono.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class DocumentScanHomeContent(private val onScanClick: Function0<Unit>, private val onImportClick: Function0<Unit>, private val uiState: HomeUiState, private val onClearClick: Function0<Unit>, private val onItemSelected: Function1<String, Unit>) {
	@Composable()
	operator fun invoke(modifier: Modifier) {
		// verticalScroll comes before padding in the chain, so the 16dp/12dp padding sits inside
		// the scrolled content and scrolls with it.
		androidx.compose.foundation.layout.Column(modifier = modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) { PrivacyHeroCard(onScan = onScanClick, onImport = onImportClick); RecentScansCard(list = uiState.recentScans, onViewAll = onClearClick, onOpenRecord = onItemSelected) }
	}
}
