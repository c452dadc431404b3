/*
 * Feeds each app-list emission to a dashboard loader; collectLatest cancels an unfinished load
 * once a newer emission arrives.
 */
package permission.model

import com.dalvovio.feature.insight.PermissionDashboardViewModel
import kotlinx.coroutines.flow.collectLatest

class PermissionDashboardRefresh(private val viewModel: PermissionDashboardViewModel) {

    suspend fun refresh() {
        val flow = viewModel.repository.observeApps()
        flow.collectLatest(PermissionDashboardLoader(viewModel)::load)
    }
}
