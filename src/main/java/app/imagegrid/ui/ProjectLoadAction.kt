/*
 * Loads the chosen entry's draft by its project id on the IO dispatcher, then refreshes the
 * recent-projects list in the shared state.
 */
package app.imagegrid.ui

import app.imagegrid.model.DraftEntry
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun ImageGridViewModel.projectLoadAction(request: DraftEntry): Unit {
    val projectRepository = projectRepository
    withContext(Dispatchers.IO) { projectRepository.loadDraft(request.project.projectId) }
    mutableState.update { it.copy(recentProjects = projectRepository.loadRecentProjects()) }
}
