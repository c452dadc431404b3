package app.homework.ui

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import kotlinx.coroutines.flow.update

internal suspend fun saveCloudHomeworkAction(viewModel: CloudHomeworkDetailViewModel) {
    val repository = viewModel.repository
    val state = viewModel.uiState

    // With no pending edit, this does nothing.
    val snapshot = state.value.pendingEdit ?: return
    // The snapshot is shown and editing closed before the repository call; handleUpdateResult
    // receives the untrimmed draft.
    state.update { it.copy(detail = snapshot.detail, message = null, isEditing = false) }
    val item = snapshot.detail.item
    val draft = snapshot.draft
    val result = repository.updateItem(item, draft.id, draft.title.trim(), draft.content.trim(), draft.extras)
    viewModel.handleUpdateResult(draft, result)
}
