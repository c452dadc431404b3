package app.account.store

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * Drops upload tasks older than their 24-hour expiry with their temp copies, and temp folders
 * left empty by them.
 */
class PurgeExpiredUploads(
    private val context: Context,
    private val cacheDao: CacheDao,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val expired = cacheDao.deleteExpiredTasks(System.currentTimeMillis())
        for (task in expired) {
            val source = File(task.sourcePath)
            source.delete()
            source.parentFile?.takeIf { it.listFiles()?.isEmpty() == true }?.delete()
        }
    }
}
