package app.account.store

import java.io.File
import kotlinx.coroutines.sync.withLock

internal class CacheDirectoryLookup(
    private val owner: LearningCache,
) {
    // Deletes the signed-in user's local learning cloud folder; null when nobody is signed in.
    suspend fun lookup(): Boolean? = owner.mutex.withLock {
        // The session is restored first so a signed-in user is found after a restart.
        owner.sessions.ensureRestored()
        val userId = owner.sessions.currentSession()?.userId ?: return@withLock null
        // False when any file under the folder could not be deleted.
        File(owner.context.filesDir, "learning_cloud/$userId").deleteRecursively()
    }
}
