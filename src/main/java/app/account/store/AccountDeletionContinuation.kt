/*
 * Finishes an account deletion. Uploads are cancelled, then the deletion request is sent with the
 * stored account token and must succeed. Local data is cleared next, and the token is dropped
 * last.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.AccountDeletionRequest
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AccountDeletionContinuation(
    private val cloudRepository: LearningCloudRepository
) {
    internal suspend operator fun invoke() {
        cloudRepository.cancelAccountUploads()
        cloudRepository.api.requestAccountDeletion(
            cloudRepository.deletionToken("account"),
            AccountDeletionRequest("注销学习帮账号")
        ).also { response -> check(response.isSuccessful) { "账号注销提交失败" } }
        withContext(Dispatchers.IO) { AccountCacheCleanup(cloudRepository).invoke() }
        // Because any earlier failure throws, the token stays stored unless every step before it
        // succeeded.
        cloudRepository.clearDeletionToken("account")
    }
}
