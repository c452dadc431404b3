/*
 * Reloads the recent-projects list from the repository and writes it into the shared state.
 */
package app.imagegrid.ui

import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.flow.update

private suspend fun ImageGridViewModel.recentProjectsUpdate(): Unit {
    mutableState.update { it.copy(recentProjects = projectRepository.loadRecentProjects()) }
}
