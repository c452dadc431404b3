/*
 * Requests deletion of all cloud learning data and, on success, clears the local cache on the IO
 * dispatcher. The busy flag is raised first and lowered once the request has a result.
 */
package account.ui

import app.account.store.ClearLearningCacheBlock
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun deleteLearningData(viewModel: AccountViewModel) = with(viewModel) {
    mutableState.update { current ->
        current.copy(isManagingLearningData = true)
    }
    learningCloudRepository.deleteAllLearningData().onSuccess {
        // A failure in the local clear is kept rather than thrown, so its message replaces the
        // success text while the cloud deletion still counts as submitted; cancellation is
        // rethrown.
        val clearError = try {
            withContext(Dispatchers.IO, ClearLearningCacheBlock(viewModel.learningDownloadCoordinator))
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        mutableState.update { current ->
            current.copy(
                isManagingLearningData = false,
                message = clearError?.message ?: "已提交全部学习资料删除",
            )
        }
    }.onFailure { throwable ->
        mutableState.update { current ->
            current.copy(
                isManagingLearningData = false,
                message = throwable.message ?: "删除提交失败",
            )
        }
    }
}
