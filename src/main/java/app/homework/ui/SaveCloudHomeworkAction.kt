/*
 * Saves the pending cloud homework edit, leaves edit mode, and passes the repository result back
 * to the view model.
 */
package app.homework.ui

import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import kotlinx.coroutines.flow.update

internal suspend fun saveCloudHomeworkAction(viewModel: CloudHomeworkDetailViewModel) {
    val repository = viewModel.repository
    val state = viewModel.uiState

    // Without a pending edit, it returns and leaves the state untouched.
    val snapshot = state.value.pendingEdit ?: return
    // State changes before the suspending call, so the snapshot shows while the update runs.
    state.update { it.copy(detail = snapshot.detail, message = null, isEditing = false) }
    val item = snapshot.detail.item
    val draft = snapshot.draft
    val result = repository.updateItem(item, draft.title.trim(), draft.childNickname.trim(), draft.subject.trim(), draft.status)
    viewModel.handleUpdateResult(draft, result)
}
