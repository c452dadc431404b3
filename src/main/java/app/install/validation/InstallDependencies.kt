/*
 * Turns a stored download task into a committed PackageInstaller session, working on
 * Dispatchers.IO. checkBeforeInstall first rejects stale or out-of-stage tasks and runs
 * InstallValidator. On success it streams every variant file into a new session. It commits the
 * session with a PendingIntent aimed at DownloadPackageService. Each stage goes through
 * store.writeIfCurrent before the step it names. Any exception in the session phase marks the task
 * FAILED_RECOVERABLE, which is in pendingStates, so the same task can be retried.
 */
package app.install.validation

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import com.dalvovio.feature.normenix.service.DownloadPackageService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.dalvovio.feature.normenix.data.DownloadTaskStore
import model.AppInstallStatus

class InstallDependencies(
    val context: Context,
    val store: DownloadTaskStore,
    val validator: InstallValidator
) {
    /**
     * Validates the stored task (same id and package, files intact, signer and version as listed)
     * and commits it to a PackageInstaller session; the system then asks the user to confirm and
     * reports the result to DownloadPackageService. Stages are written to the task store.
     */
    suspend fun checkBeforeInstall(taskId: String, packageName: String, allowPreRestart: Boolean): InstallCheckResult = withContext(Dispatchers.IO) {
        val task = store.read()
        // A null task, or one stored for a different id or package, means the caller holds an
        // outdated request.
        if (task == null || task.taskId != taskId || task.app.packageName != packageName) {
            return@withContext Rejected("安装任务已失效，请重新下载")
        }
        // Tasks in installingStates are not in pendingStates, so a repeat call while a session is
        // open is rejected rather than starting a second session.
        if (task.stage !in pendingStates) return@withContext Rejected("安装任务已失效，请重新下载")
        val validation = validator.validate(task)
        if (!validation.isValid) {
            val message = validation.userMessage ?: "安装文件校验未通过"
            // A validation failure is FAILED_TERMINAL, which is not in pendingStates, so every
            // later call for this task is rejected until it is downloaded again.
            store.writeIfCurrent(task.copy(stage = AppInstallStatus.FAILED_TERMINAL, detail = message, failureReason = message))
            return@withContext Rejected(message)
        }
        runCatching {
            // Called before a new session is created, and again in the failure path below.
            store.abandonInstallSessions()
            store.writeIfCurrent(task.copy(stage = AppInstallStatus.CREATING_INSTALL_SESSION, detail = "正在准备安装"))
            val installer = context.packageManager.packageInstaller
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            // Binds the session to the expected package, so the system fails the install if the
            // written APKs declare a different package.
            params.setAppPackageName(packageName)
            val sessionId = installer.createSession(params)
            store.writeIfCurrent(task.copy(stage = AppInstallStatus.WRITING_INSTALL_SESSION, detail = "正在写入安装文件", sessionId = sessionId))
            installer.openSession(sessionId).use { session ->
                task.variant.files.forEach { file ->
                    val source = store.completedFile(task, file.fileId)
                    // Each file is written as "<fileId>.apk" with its exact length, and fsync runs
                    // before the stream closes so the bytes are on disk before commit.
                    session.openWrite("${file.fileId}.apk", 0, source.length()).use { out ->
                        source.inputStream().use { it.copyTo(out) }
                        session.fsync(out)
                    }
                }
                val status = Intent(context, DownloadPackageService::class.java)
                    .setAction(DownloadPackageService.ACTION_INSTALL_STATUS)
                    .putExtra(DownloadPackageService.EXTRA_TASK_ID, taskId)
                // From Android 12 a PendingIntent must declare its mutability, and it must be
                // mutable so the installer can add its status extras.
                val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
                // Using sessionId as the request code keeps callbacks for different sessions
                // distinct; FLAG_UPDATE_CURRENT refreshes the extras when an id repeats.
                val callback = PendingIntent.getService(context, sessionId, status, flags)
                // The waiting stage is stored before commit, because commit returns at once and
                // the outcome arrives later through the callback.
                store.writeIfCurrent(task.copy(stage = AppInstallStatus.WAITING_FOR_USER_CONFIRMATION, detail = "等待系统安装确认", sessionId = sessionId))
                session.commit(callback.intentSender)
            }
            // Success here only means the session was committed; the final result is delivered to
            // DownloadPackageService.
            InstallCheckOpening
        }.getOrElse {
            // getOrElse catches any throwable from the block, including write and session errors.
            store.abandonInstallSessions()
            store.writeIfCurrent(task.copy(stage = AppInstallStatus.FAILED_RECOVERABLE, detail = "安装失败，请重试", failureReason = "安装失败，请重试"))
            Rejected("安装失败，请重试")
        }
    }

    companion object {
        val pendingStates = setOf(
            AppInstallStatus.READY_TO_INSTALL,
            AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION,
            AppInstallStatus.FAILED_RECOVERABLE
        )

        val installingStates = setOf(
            AppInstallStatus.CREATING_INSTALL_SESSION,
            AppInstallStatus.WRITING_INSTALL_SESSION,
            AppInstallStatus.WAITING_FOR_USER_CONFIRMATION,
            AppInstallStatus.INSTALLING
        )
    }
}
