/*
 * Copies every session list the repository emits into the archive state's scans, and returns only
 * when that flow completes.
 */
package app.valvono.screen

import R.WatermarkRepository
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel
import kotlinx.coroutines.flow.update

internal suspend fun ObserveScansJob(
    repository: WatermarkRepository,
    viewModel: DocumentScanArchiveViewModel,
) {
    repository.observeSessions().collect { scans ->
        viewModel.uiState.update {
            it.copy(scans = scans)
        }
    }
}
