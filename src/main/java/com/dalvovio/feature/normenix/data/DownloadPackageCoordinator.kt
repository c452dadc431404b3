package com.dalvovio.feature.normenix.data

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import androidx.core.content.ContextCompat
import app.install.validation.InstallValidator
import com.dalvovio.feature.normenix.service.DownloadPackageService
import downloads.DownloadPackageSelector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import model.AppDownload
import model.AppInfo
import model.AppInstallStatus
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.security.MessageDigest
import java.util.Locale

/**
 * Runs the one download task of "应用下载" (kept by DownloadTaskStore): picks the variant for this
 * device, downloads its files from the allowed hosts into the task directory (resuming partial
 * files with Range requests), checks every file's size and SHA-256, validates the package and
 * leaves it READY_TO_INSTALL. The download itself runs in DownloadPackageService; [task] is what
 * the screen and the service notification show.
 */
class DownloadPackageCoordinator(
    private val context: Context,
    private val client: OkHttpClient,
    private val selector: DownloadPackageSelector,
    private val store: DownloadTaskStore,
    private val validator: InstallValidator,
) {
    private val mutableTask = MutableStateFlow(store.read()?.toUiState())
    val task: StateFlow<AppDownload?> = mutableTask

    /** PAUSED or CANCELLED while the running download should stop. */
    @Volatile
    private var stopRequest: AppInstallStatus? = null

    fun start(app: AppInfo): StartDownloadResult {
        if (Build.VERSION.SDK_INT < app.minSdk) return StartDownloadResult.Rejected("当前设备系统版本过低，暂不支持此应用")
        val variant = selector.select(context, app)
            ?: return StartDownloadResult.Rejected("当前设备暂不支持此应用")
        if (variant.files.any { !isAllowedUrl(it.downloadUrl) }) {
            return StartDownloadResult.Rejected("下载地址不受信任，已停止下载")
        }
        val current = store.read()
        if (current != null && current.stage in RUNNING_STAGES) {
            return StartDownloadResult.Rejected("已有下载任务正在进行")
        }
        store.clear(deleteFiles = true)
        stopRequest = null
        publish(store.create(app, variant))
        launchService(app.packageName)
        return StartDownloadResult.Started
    }

    /** Continues a paused or recoverably failed task; false when there is none. */
    fun resume(): Boolean {
        val current = store.read() ?: return false
        if (current.stage != AppInstallStatus.PAUSED && current.stage != AppInstallStatus.FAILED_RECOVERABLE) return false
        stopRequest = null
        update(current.copy(stage = AppInstallStatus.WAITING_FOR_DOWNLOAD, detail = "正在准备下载", failureReason = null))
        launchService(current.app.packageName)
        return true
    }

    fun pause() {
        val current = store.read() ?: return
        if (current.stage in RUNNING_STAGES) {
            synchronized(this) { stopRequest = AppInstallStatus.PAUSED }
            update(current.copy(stage = AppInstallStatus.PAUSED, detail = "下载已暂停"))
        }
    }

    /** Stops the task and deletes its downloaded files. */
    fun cancel() {
        val current = store.read() ?: return
        synchronized(this) { stopRequest = AppInstallStatus.CANCELLED }
        store.deleteTaskFiles(current)
        update(current.copy(stage = AppInstallStatus.CANCELLED, detail = "任务已取消，临时文件已清理"))
    }

    /** Forgets the task; its files are deleted when removeFile is set. */
    fun clear(removeFile: Boolean) {
        stopRequest = AppInstallStatus.CANCELLED
        store.clear(removeFile)
        mutableTask.value = null
    }

    fun markWaitingForInstallPermission(taskId: String, packageName: String): Boolean {
        val current = store.read() ?: return false
        if (current.taskId != taskId || current.app.packageName != packageName) return false
        if (current.stage != AppInstallStatus.READY_TO_INSTALL && current.stage != AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION) return false
        update(current.copy(stage = AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION, detail = "等待允许安装应用"))
        return true
    }

    /** The permission was not granted: the task goes back to ready, the files stay. */
    fun cancelInstallPermissionRequest(taskId: String, packageName: String) {
        val current = store.read() ?: return
        if (current.taskId != taskId || current.app.packageName != packageName) return
        if (current.stage == AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION) {
            update(current.copy(stage = AppInstallStatus.READY_TO_INSTALL, detail = "下载完成，可稍后安装"))
        }
    }

    /** Publishes the stored task again after another component changed it. */
    fun refreshFromStore() {
        val current = store.read()
        if (current != null && current.stage == AppInstallStatus.WAITING_FOR_USER_CONFIRMATION) {
            val sessionId = current.sessionId
            // A confirmation the user left without installing leaves no session behind.
            if (!shouldPreserveInstallSession(current.stage, sessionId, sessionId != null && store.hasInstallSession(sessionId))) {
                store.writeIfCurrent(current.copy(stage = AppInstallStatus.READY_TO_INSTALL, detail = "下载完成，可重新打开安装", sessionId = null))
            }
        }
        mutableTask.value = store.read()?.toUiState()
    }

    /** Result of the system installer for the task, reported to DownloadPackageService. */
    fun onInstallStatus(taskId: String, status: Int, message: String?) {
        val current = store.read() ?: return
        if (current.taskId != taskId) return
        when (status) {
            PackageInstaller.STATUS_PENDING_USER_ACTION ->
                update(current.copy(stage = AppInstallStatus.WAITING_FOR_USER_CONFIRMATION, detail = "等待系统安装确认"))
            PackageInstaller.STATUS_SUCCESS ->
                update(current.copy(stage = AppInstallStatus.INSTALLED, detail = "安装完成", sessionId = null))
            PackageInstaller.STATUS_FAILURE_ABORTED ->
                update(current.copy(stage = AppInstallStatus.READY_TO_INSTALL, detail = "安装已取消，可重新安装", sessionId = null))
            else -> {
                val reason = message?.takeIf { it.isNotBlank() } ?: "系统安装未完成"
                update(current.copy(stage = AppInstallStatus.FAILED_RECOVERABLE, detail = reason, failureReason = reason, sessionId = null))
            }
        }
    }

    /**
     * Downloads and verifies the stored task for [packageName]. Returns when the task is ready,
     * failed, paused or cancelled.
     */
    suspend fun run(packageName: String) = withContext(Dispatchers.IO) {
        var current = store.read() ?: return@withContext
        if (current.app.packageName != packageName || current.stage !in STARTABLE_STAGES) return@withContext
        current = update(current.copy(stage = AppInstallStatus.DOWNLOADING, detail = "正在下载"))
        try {
            for (file in current.variant.files) {
                val progress = current.files.firstOrNull { it.fileId == file.fileId } ?: PersistedDownloadFile(file.fileId)
                if (progress.verified && store.completedFile(current, file.fileId).length() == file.sizeBytes) continue
                current = downloadFile(current, file)
                if (stopRequest != null) return@withContext
            }
            current = update(current.copy(stage = AppInstallStatus.VERIFYING_FILES, detail = "正在校验安装文件"))
            val validation = validator.validate(current)
            if (validation.isValid) {
                update(current.copy(stage = AppInstallStatus.READY_TO_INSTALL, detail = if (validation.reinstall) "下载完成，将重新安装当前版本" else "下载完成，可以安装"))
            } else {
                val reason = validation.userMessage ?: "安装文件校验未通过"
                update(current.copy(stage = AppInstallStatus.FAILED_TERMINAL, detail = reason, failureReason = reason))
            }
        } catch (error: IOException) {
            if (stopRequest != null) return@withContext
            val latest = store.read() ?: return@withContext
            val reason = error.message?.takeIf { it.startsWith(REASON_MARK) }?.removePrefix(REASON_MARK) ?: "网络连接中断，可稍后继续下载"
            update(latest.copy(stage = AppInstallStatus.FAILED_RECOVERABLE, detail = reason, failureReason = reason))
        }
    }

    private fun downloadFile(task: PersistedDownloadTask, file: domain.InstallFile): PersistedDownloadTask {
        var current = task
        val partial = store.partialFile(current, file.fileId)
        val completed = store.completedFile(current, file.fileId)
        var offset = if (partial.isFile) partial.length() else 0L
        if (offset > file.sizeBytes) {
            partial.delete()
            offset = 0L
        }
        val request = Request.Builder().url(file.downloadUrl).apply {
            if (offset > 0L) header("Range", "bytes=$offset-")
        }.build()
        client.newCall(request).execute().use { response ->
            // Redirects must end on an allowed host as well.
            if (!isAllowedUrl(response.request.url.toString())) throw IOException(REASON_MARK + "下载地址不受信任，已停止下载")
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            if (offset > 0L && response.code != 206) offset = 0L
            val body = response.body ?: throw IOException("empty body")
            RandomAccessFile(partial, "rw").use { out ->
                out.setLength(offset)
                out.seek(offset)
                val buffer = ByteArray(64 * 1024)
                var written = offset
                var lastPublished = 0L
                body.byteStream().use { input ->
                    while (true) {
                        if (stopRequest != null) return current
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        written += read
                        if (written > file.sizeBytes) throw IOException(REASON_MARK + "安装文件大小不符，请重新下载")
                        if (written - lastPublished >= 256 * 1024) {
                            lastPublished = written
                            synchronized(this@DownloadPackageCoordinator) {
                                if (stopRequest != null) return current
                                current = update(current.withFile(file.fileId) { it.copy(downloadedBytes = written) })
                            }
                        }
                    }
                }
                current = update(current.withFile(file.fileId) { it.copy(downloadedBytes = written, etag = response.header("ETag"), lastModified = response.header("Last-Modified")) })
            }
        }
        if (partial.length() != file.sizeBytes || sha256(partial) != file.sha256) {
            partial.delete()
            current = update(current.withFile(file.fileId) { it.copy(downloadedBytes = 0L, retryCount = it.retryCount + 1) })
            throw IOException(REASON_MARK + "安装文件校验失败，请重新下载")
        }
        completed.delete()
        if (!partial.renameTo(completed)) throw IOException("rename failed")
        return update(current.withFile(file.fileId) { it.copy(downloadedBytes = file.sizeBytes, verified = true) })
    }

    private fun PersistedDownloadTask.withFile(fileId: String, change: (PersistedDownloadFile) -> PersistedDownloadFile): PersistedDownloadTask {
        val known = files.any { it.fileId == fileId }
        val next = if (known) files.map { if (it.fileId == fileId) change(it) else it } else files + change(PersistedDownloadFile(fileId))
        return copy(files = next)
    }

    private fun update(task: PersistedDownloadTask): PersistedDownloadTask {
        store.writeIfCurrent(task)
        publish(task)
        return task
    }

    private fun publish(task: PersistedDownloadTask) {
        mutableTask.value = task.toUiState()
    }

    private fun launchService(packageName: String) {
        val intent = Intent(context, DownloadPackageService::class.java)
            .putExtra(DownloadPackageService.EXTRA_PACKAGE_NAME, packageName)
        ContextCompat.startForegroundService(context, intent)
    }

    private fun isAllowedUrl(url: String): Boolean {
        val parsed = runCatching { java.net.URI(url) }.getOrNull() ?: return false
        val host = parsed.host?.lowercase(Locale.ROOT) ?: return false
        return parsed.scheme == "https" && host in NormeNixNetworkConfig.ALLOWED_DOWNLOAD_HOSTS
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        const val REASON_MARK = "reason:"
        val RUNNING_STAGES = setOf(
            AppInstallStatus.CHECKING_COMPATIBILITY,
            AppInstallStatus.WAITING_FOR_DOWNLOAD,
            AppInstallStatus.DOWNLOADING,
            AppInstallStatus.VERIFYING_FILES,
        )
        val STARTABLE_STAGES = setOf(
            AppInstallStatus.WAITING_FOR_DOWNLOAD,
            AppInstallStatus.DOWNLOADING,
        )
    }
}
