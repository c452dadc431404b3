/*
 * Submits deletion of the cloud learning data first; only if that succeeds are the local cache and
 * login session cleared, so a failed cloud call keeps the user signed in and only reports the
 * error.
 */
package account.ui

import app.account.store.ClearLearningCacheBlock
import com.dalvovio.feature.auth.ui.AccountViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun deleteAccount(viewModel: AccountViewModel) = with(viewModel) {
    mutableState.update { current ->
        current.copy(isDeletingAccount = true)
    }
    learningCloudRepository.deleteCloudLearningData().onSuccess {
        // Cache clearing and logout are best-effort: ordinary exceptions are swallowed so the
        // session still ends up null, but cancellation is rethrown so the coroutine stops.
        try {
            withContext(Dispatchers.IO, ClearLearningCacheBlock(viewModel.learningDownloadCoordinator))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
        try {
            authRepository.logout()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
        mutableState.update { current ->
            current.copy(
                isDeletingAccount = false,
                session = null,
                message = "账号注销已提交",
            )
        }
    }.onFailure { throwable ->
        mutableState.update { current ->
            current.copy(
                isDeletingAccount = false,
                message = throwable.message ?: "账号注销提交失败",
            )
        }
    }
}
