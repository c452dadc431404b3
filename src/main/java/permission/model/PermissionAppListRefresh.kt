/*
 * Collects the app repository's stream for one category key; collectLatest cancels unfinished
 * handling whenever a newer app list arrives.
 */
package permission.model

import com.dalvovio.feature.insight.PermissionAppListViewModel
import kotlinx.coroutines.flow.collectLatest

class PermissionAppListRefresh(
    private val viewModel: PermissionAppListViewModel,
    private val key: String
) {

    suspend fun refresh() {
        val flow = viewModel.appRepository.observeApps()
        flow.collectLatest(DiagnosisScreenDefaults(viewModel, key))
    }
}
