/*
 * Persists one active download task as JSON in app-private storage and manages its per-task APK
 * directory and this app's package-installer sessions. A task starts in create, which first
 * abandons leftover sessions. Later updates go through writeIfCurrent, so a task with a different
 * id cannot overwrite the stored one. read discards tasks older than the retention window together
 * with their files. Writes go to a temporary file that is then renamed over the state file.
 */
package com.dalvovio.feature.normenix.data

import com.squareup.moshi.Moshi
import model.AppInfo
import model.AppInstallStatus
import model.InstallVariant
import android.content.Context
import android.content.pm.PackageInstaller
import java.io.File
import java.util.UUID

class DownloadTaskStore(
    private val context: Context,
    moshi: Moshi,
) {
    private val adapter = moshi.adapter(PersistedDownloadTask::class.java)

    @Synchronized
    fun read(): PersistedDownloadTask? {
        val file = stateFile()
        if (!file.isFile) return null
        // Missing, malformed or null-decoding JSON is treated the same as having no task.
        val task = runCatching { adapter.fromJson(file.readText(Charsets.UTF_8)) }.getOrNull() ?: return null
        // Example: a task last updated 25 hours ago exceeds the 24-hour window, so its state file
        // and whole task directory are removed and null is returned.
        if (System.currentTimeMillis() - task.updatedAt > DOWNLOAD_TASK_RETENTION_MS) {
            file.delete()
            taskDirectory(task).deleteRecursively()
            return null
        }
        return task
    }

    @Synchronized
    fun writeIfCurrent(task: PersistedDownloadTask, refreshUpdatedAt: Boolean = true): Boolean {
        // Goes through read, so an expired task is deleted here and the write is refused.
        val current = read() ?: return false
        if (current.taskId != task.taskId) return false
        write(task, refreshUpdatedAt)
        return true
    }

    @Synchronized
    fun write(task: PersistedDownloadTask, refreshUpdatedAt: Boolean = true) {
        root().mkdirs()
        val target = stateFile()
        // The temp file sits in the same directory so the rename replaces the state file in one
        // step; if the rename fails, the temp file is copied over the target and then deleted.
        val temp = File(root(), "active_task.json.tmp")
        // Passing false keeps the caller's updatedAt, so the write does not restart the retention
        // clock.
        val taskToWrite = if (refreshUpdatedAt) {
            task.copy(updatedAt = System.currentTimeMillis())
        } else {
            task
        }
        temp.writeText(adapter.toJson(taskToWrite), Charsets.UTF_8)
        if (!temp.renameTo(target)) {
            temp.copyTo(target, overwrite = true)
            temp.delete()
        }
    }

    @Synchronized
    fun clear(deleteFiles: Boolean) {
        // Abandons every session this app owns before the state is dropped.
        abandonInstallSessions()
        val task = read()
        stateFile().delete()
        // The task is read before the state file is deleted so its directory path is still known.
        if (deleteFiles && task != null) taskDirectory(task).deleteRecursively()
    }

    @Synchronized
    fun abandonInstallSessions(exceptSessionId: Int? = null) {
        val installer = context.packageManager.packageInstaller
        // If sessions cannot be listed, none are abandoned; a failure to abandon one session does
        // not stop the rest.
        val sessions = runCatching { installer.mySessions }.getOrDefault(emptyList())
            .filter { session -> exceptSessionId == null || session.sessionId != exceptSessionId }
        sessions.forEach { session ->
            runCatching { installer.abandonSession(session.sessionId) }
        }
    }

    /**
     * Not synchronized; any failure while querying the installer yields false.
     */
    fun hasInstallSession(sessionId: Int): Boolean {
        return runCatching {
            context.packageManager.packageInstaller.mySessions.any { session ->
                session.sessionId == sessionId
            }
        }.getOrDefault(false)
    }

    @Synchronized
    fun create(app: AppInfo, variant: InstallVariant): PersistedDownloadTask {
        // Drop any install sessions left over from an earlier task.
        abandonInstallSessions()
        val task = PersistedDownloadTask(
            taskId = UUID.randomUUID().toString(),
            app = app,
            variant = variant,
            stage = AppInstallStatus.WAITING_FOR_DOWNLOAD,
            files = variant.files.map { PersistedDownloadFile(it.fileId) },
            detail = "正在准备下载",
        )
        write(task)
        return task
    }

    /**
     * The path is packageName/versionCode/taskId under the store root, and the directory is
     * created on every call, even when only a file path is wanted.
     */
    fun taskDirectory(task: PersistedDownloadTask): File =
        File(root(), "${task.app.packageName}/${task.app.versionCode}/${task.taskId}").apply { mkdirs() }

    fun completedFile(task: PersistedDownloadTask, fileId: String): File =
        File(taskDirectory(task), "$fileId.apk")

    fun partialFile(task: PersistedDownloadTask, fileId: String): File =
        File(taskDirectory(task), "$fileId.apk.part")

    /**
     * Removes only the APK files; the state file is left in place.
     */
    fun deleteTaskFiles(task: PersistedDownloadTask) {
        taskDirectory(task).deleteRecursively()
    }

    private fun root(): File = File(context.filesDir, ROOT_DIRECTORY)

    private fun stateFile(): File = File(root(), "active_task.json")

    private companion object {
        const val ROOT_DIRECTORY = "download_packages"
    }
}
