/*
 * Mirrors account deletion but for cloud data only. A code of 0 in the envelope means the request
 * was accepted; otherwise the server message, or a fixed text, is thrown.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CloudDataDeletionContinuation(
    private val cloudRepository: LearningCloudRepository
) {
    internal suspend operator fun invoke() {
        cloudRepository.cancelAccountUploads()
        cloudRepository.api.requestCloudDataDeletion(cloudRepository.deletionToken("cloud-data"))
            .also { envelope -> check(envelope.code == 0) { envelope.message ?: "资料删除提交失败" } }
        // The cleanup's null result for a signed-out user is ignored here.
        withContext(Dispatchers.IO) { AccountCacheCleanup(cloudRepository).invoke() }
        cloudRepository.clearDeletionToken("cloud-data")
    }
}
