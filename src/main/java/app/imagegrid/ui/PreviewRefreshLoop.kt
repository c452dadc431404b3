/*
 * Debounces draft saving. After a half-second delay it reads the latest state and saves the
 * current image, spec, mode and transform as a draft on the IO dispatcher, then refreshes the
 * recent-projects list.
 */
package app.imagegrid.ui

import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import app.imagegrid.model.ExportOutcome
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class PreviewRefreshLoop(
    val viewModel: ImageGridViewModel,
) {
    suspend operator fun invoke() {
        // 延迟后把当前编辑状态存为草稿，并刷新最近项目列表。
        delay(
            PREVIEW_DRAFT_DELAY_MS,
        )
        // The state is read after the delay so edits made while waiting are included.
        val state = viewModel.mutableState.value
        val uri = state.image ?: return
        try {
            withContext(Dispatchers.IO) {
                viewModel.projectRepository.saveDraft(
                    uri = uri,
                    spec = state.spec,
                    mode = state.mode,
                    settings = state.transform,
                    outcome = ExportOutcome.DRAFT,
                )
            }
            // Recent projects are reloaded only after a successful save, and any exception skips
            // this refresh as well.
            viewModel.mutableState.update {
                it.copy(
                    recentProjects =
                        viewModel.projectRepository.recentProjects(),
                )
            }
        } catch (exception: Exception) {
            // 草稿保存失败时静默忽略。
        }
    }

    private companion object {
        const val PREVIEW_DRAFT_DELAY_MS = 500L
    }
}
