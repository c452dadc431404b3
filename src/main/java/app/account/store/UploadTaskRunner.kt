/*
 * Runs the upload of one stored task, found by its id, for the signed-in user. It checks that the
 * source file still exists and has not expired, stores the task as saving, and uploads it. Under
 * the shared mutex it then drops the task row and the local file. Any failure other than
 * cancellation marks the row failed and rethrows.
 */
package app.account.store

import com.dalvovio.feature.homework.cloud.LearningCloudRepository
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

internal class UploadTaskRunner(
    private val uploader: LearningCloudRepository,
    private val taskId: String,
) {
    suspend fun run() {
        uploader.sessions.ensureRestored()
        val session = uploader.sessions.currentSession() ?: error("请先登录微信")
        val userId = session.userId
        // Only tasks owned by the current user are searched, so another user's task id reads as
        // expired.
        val task = uploader.cacheDao.getItemsByUser(userId).firstOrNull { it.taskId == taskId }
            ?: error("上传任务已过期")
        val source = File(task.sourcePath)
        // Expiry equal to the current time already counts as expired.
        if (!source.isFile || task.expiresAt <= System.currentTimeMillis()) {
            uploader.requestDeletion(userId, task.itemId)
            error("上传资料已过期，请重新导入")
        }
        val savingTask = task.copy(state = "saving", updatedAt = System.currentTimeMillis())
        uploader.saveTask(savingTask)
        try {
            uploader.uploadFile(task.copy(state = "saving", updatedAt = System.currentTimeMillis()))
            // Cleanup runs only after ensureUploadActive returns, under the same mutex that
            // handleFailure takes.
            uploader.mutex.withLock {
                uploader.ensureUploadActive(task)
                uploader.cacheDao.deleteTask(taskId)
                source.delete()
                // Remove the containing folder only once it is empty.
                source.parentFile?.takeIf { it.listFiles()?.isEmpty() == true }?.delete()
            }
        } catch (error: CancellationException) {
            // Cancellation skips handleFailure, so the row keeps its saving state.
            throw error
        } catch (error: Exception) {
            handleFailure(task, error)
        }
    }

    /**
     * Re-reads the row under the lock; if it is already gone, nothing is updated but the error is
     * still thrown.
     */
    private suspend fun handleFailure(task: UploadTaskEntity, error: Exception): Nothing {
        uploader.mutex.withLock {
            uploader.cacheDao.getItemsByUser(task.userId)
                .firstOrNull { it.taskId == taskId }
                ?.let {
                    uploader.cacheDao.updateTask(
                        it.copy(state = "failed", updatedAt = System.currentTimeMillis()),
                    )
                }
        }
        throw error
    }
}
