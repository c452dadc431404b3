/*
 * Clears the locally cached learning data on the IO dispatcher while isManagingLearningData is
 * raised, then lowers the flag and stores either a success text or the error's message in the view
 * model state.
 */
package account.ui

import app.account.store.ClearLearningCacheBlock
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun clearLearningCache(viewModel: AccountViewModel) = with(viewModel) {
    mutableState.update { current ->
        current.copy(isManagingLearningData = true)
    }
    // Any exception from the clear block becomes a failure result, so the flag is lowered on both
    // the success and failure paths.
    runCatching {
        withContext(Dispatchers.IO, ClearLearningCacheBlock(viewModel.learningDownloadCoordinator))
    }.onSuccess {
        mutableState.update { current ->
            current.copy(
                isManagingLearningData = false,
                message = "已清除本机学习资料缓存",
            )
        }
    }.onFailure { throwable ->
        mutableState.update { current ->
            current.copy(
                isManagingLearningData = false,
                message = throwable.message ?: "缓存清理失败",
            )
        }
    }
}
