/*
 * Imports the picked items together with the items already listed, then writes the outcome into
 * the view model's UI state. The session user id is read before the repository call and checked
 * again afterwards. A success or failure is applied only if the same user is still signed in.
 */
package app.homework.ui

import com.dalvovio.feature.homework.ui.HomeworkBoxViewModel
import kotlinx.coroutines.flow.update

class ImportHomeworkJob(private val viewModel: HomeworkBoxViewModel, private val pickedItems: List<Any>) {
    suspend fun run() {
        val previousUserId = viewModel.authRepository.sessionStore.currentSession()?.userId
        viewModel.uiState.update { current -> current.copy(loading = true, error = null) }
        val ids = viewModel.uiState.value.items.map { item -> item.id }
        // Picked items come first and repeats are dropped, so [a, b] plus the ids [b, c] gives [a,
        // b, c].
        val merged = (pickedItems + ids).distinct()
        viewModel.repository.importItems(merged, true)
            .onSuccess { list ->
                if (previousUserId == viewModel.authRepository.sessionStore.currentSession()?.userId) {
                    viewModel.uiState.update { current -> current.copy(items = list, imported = true, loading = false) }
                }
            }
            .onFailure { error ->
                if (previousUserId == viewModel.authRepository.sessionStore.currentSession()?.userId) {
                    viewModel.uiState.update { current -> current.copy(loading = false, error = error.message?.takeIf { value -> value.isNotBlank() } ?: "\u5bfc\u5165\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u8d44\u6599") }
                }
            }
    }
}
