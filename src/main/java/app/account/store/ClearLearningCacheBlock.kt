package app.account.store

import kotlinx.coroutines.CoroutineScope

/** Deletes the signed-in user's local learning files; run on the IO dispatcher. */
class ClearLearningCacheBlock(private val cache: LearningCache) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cache.clearCache()
    }
}
