/*
 * Clears all local data of the signed-in user while holding the repository's cleanup mutex. It
 * cancels the user's tagged upload work, runs two Room write transactions on the cache database,
 * then deletes the user's cloud folder while holding the download store's lock.
 */
package app.account.store

import androidx.room.CoroutinesRoom
import androidx.work.WorkManager
import com.dalvovio.feature.homework.cloud.LearningCloudCacheDatabase_Impl
import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.sync.withLock
import java.io.File

internal class AccountCacheCleanup(
    private val cloudRepository: LearningCloudRepository
) {
    /**
     * Drops the signed-in user's pending uploads, cached rows and local cloud files.
     * Returns null when no user is signed in, otherwise whether the user's folder was deleted.
     */
    internal suspend operator fun invoke(): Boolean? = cloudRepository.cleanupMutex.withLock {
        // The counter is bumped before the session check, so it changes even when no user is
        // signed in and null is returned.
        cloudRepository.cleanupGeneration.incrementAndGet()
        // The session is restored before it is read.
        cloudRepository.sessionStore.ensureRestored()
        val userId = cloudRepository.sessionStore.currentSession()?.userId ?: return null
        // The tag embeds the user id, so only this user's tagged upload work is cancelled.
        WorkManager.getInstance(cloudRepository.context).cancelAllWorkByTag("learning-upload-account-$userId")
        val cacheDao = cloudRepository.cacheDao
        // Each callable runs in its own Room transaction (the true argument). The two calls differ
        // only in their third argument.
        CoroutinesRoom.execute(
            cacheDao.__db as LearningCloudCacheDatabase_Impl,
            true,
            UserCacheCallable(cacheDao, userId, 0)
        )
        CoroutinesRoom.execute(
            cacheDao.__db as LearningCloudCacheDatabase_Impl,
            true,
            UserCacheCallable(cacheDao, userId, 2)
        )
        // The result of deleteRecursively passes through both withLock calls and becomes the
        // function's result.
        cloudRepository.downloadStore.mutex.withLock {
            File(cloudRepository.context.filesDir, "learning_cloud/$userId").deleteRecursively()
        }
    }
}
