/*
 * Marks the current user's upload task with the given id as failed while holding the repository
 * mutex, returning null when there is no session or no matching task.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import kotlinx.coroutines.sync.withLock

suspend fun LearningCloudRepository.CloudItemFailureMarker(itemId: String): Int? = mutex.withLock {
    sessions.ensureRestored()
    val userId = sessions.currentSession()?.userId ?: return null
    val task = cacheDao.uploadTasks(userId).firstOrNull { it.taskId == itemId } ?: return null
    cacheDao.mark(task.copy(state = "failed", updatedAt = System.currentTimeMillis()))
}
