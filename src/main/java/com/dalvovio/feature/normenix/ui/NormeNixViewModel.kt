package com.dalvovio.feature.normenix.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.normenix.data.NormeNixRepository
import com.dalvovio.feature.normenix.data.DownloadPackageCoordinator
import com.dalvovio.feature.normenix.data.StartDownloadResult
import download.AppInfo
import download.AppInstallStatus
import app.normenix.ui.NormeNixUiState
import app.normenix.ui.InstallIdentity
import app.install.validation.InstallDependencies
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class NormeNixViewModel(
    private val appContext: Context,
    private val repository: NormeNixRepository,
    private val coordinator: DownloadPackageCoordinator,
    private val installer: InstallDependencies,
) : ViewModel() {

    /**
     * Seeded with the current task so the first state is filled before the collector runs.
     */
    private val uiState = MutableStateFlow(
        NormeNixUiState(download = coordinator.task.value),
    )
    val stateFlow: StateFlow<NormeNixUiState> = uiState.asStateFlow()
    private var pendingInstall: InstallIdentity? = null
    var awaitingInstallPermission = false

    init {

        viewModelScope.launch {
            coordinator.task.collect { task ->
                uiState.update { it.copy(download = task) }
            }
        }

        viewModelScope.launch {
            val installedPackageNames = getInstalledPackageNames()
            uiState.update { it.copy(installedPackageNames = installedPackageNames) }
        }
    }

    fun startDownloadWithPermission(appInfo: AppInfo) {
        // Below API 33 notifications need no runtime grant, so the download starts directly.
        // Otherwise the app is parked until the disclosure is answered.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            uiState.update {
                it.copy(
                    pendingDownloadApp = appInfo,
                    showNotificationPermissionDisclosure = true,
                )
            }
        } else {
            startDownload(appInfo)
        }
    }

    /**
     * The deferred download always starts here; keepDownloading only decides whether the warning
     * is shown. Does nothing when no download is pending.
     */
    fun onPageLeave(keepDownloading: Boolean) {
        val app = uiState.value.pendingDownloadApp
        if (app != null) {
            // Clearing the pending app before starting keeps a second call from starting it again.
            uiState.update { it.copy(pendingDownloadApp = null) }
            startDownload(app)
            if (!keepDownloading) {
                uiState.update {
                    it.copy(message = "下载会继续，离开页面后通知栏可能不显示进度")
                }
            }
        }
    }

    fun startDownload(appInfo: AppInfo) {
        val current = uiState.value.download
        val samePackage = current?.packageName == appInfo.packageName
        val sameVersion = current?.versionCode == appInfo.versionCode
        // Resume only when the same package and version is already resumable; otherwise start a
        // fresh task.
        if (samePackage && sameVersion && current?.resumable == true) {
            resumeDownload()
        } else {
            val message = coordinator.start(appInfo)
            if (message is StartDownloadResult.Started) {
                uiState.update { it.copy(showDownloadDialog = true) }
            } else if (message is StartDownloadResult.Rejected) {
                uiState.update { it.copy(message = message.message) }
            }
        }
    }

    fun resumeDownload() {
        val message = coordinator.resume()
        if (message) {
            uiState.update { it.copy(showDownloadDialog = true) }
        } else {
            uiState.update { it.copy(message = "当前任务无法继续，请重新下载") }
        }
    }

    fun dismissMessage() {
        uiState.update { it.copy(showDownloadDialog = false) }
    }

    fun startInstall() {
        val download = uiState.value.download
        if (download == null) {
            uiState.update { it.copy(message = "安装任务已失效，请重新下载") }
            return
        }
        // The id and path are captured now, so a later task update cannot send the install to a
        // different file.
        val taskInstall = InstallIdentity(download.taskId, download.filePath)
        pendingInstall = taskInstall
        uiState.update { it.copy(showDownloadDialog = false) }
        if (appContext.packageManager.canRequestPackageInstalls()) {
            pendingInstall = null
            viewModelScope.launch {
                installer.install(taskInstall.taskId, taskInstall.filePath)
            }
            return
        }
        // Marking the task lets the handler find it by status even if pendingInstall is lost;
        // false means the task no longer matches this id and path.
        val message = coordinator.markWaitingForInstallPermission(taskInstall.taskId, taskInstall.filePath)
        if (!message) {
            pendingInstall = null
            uiState.update { it.copy(message = "安装任务已失效，请重新下载") }
        } else {
            uiState.update { it.copy(showInstallPermissionDisclosure = true) }
        }
    }

    fun onInstallPermissionResult() {
        // Only a request started elsewhere sets this flag, and it is cleared at once, so repeated
        // results for one request are handled only once.
        if (!awaitingInstallPermission) return
        awaitingInstallPermission = false
        val currentDownload = uiState.value.download
        // Without a remembered install, fall back to the task still waiting for the permission
        val installIdentity = pendingInstall ?: if (currentDownload != null && currentDownload.status == AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION) {
            InstallIdentity(currentDownload.taskId, currentDownload.filePath)
        } else {
            null
        }
        val canInstall = appContext.packageManager.canRequestPackageInstalls()
        if (canInstall) {
            if (installIdentity != null) {
                pendingInstall = null
                viewModelScope.launch {
                    installer.install(installIdentity.taskId, installIdentity.filePath)
                }
            } else {
                uiState.update { it.copy(message = "安装任务已失效，请重新下载") }
            }
        } else {
            if (installIdentity != null) {
                // On denial the waiting mark is released, but the downloaded file stays.
                coordinator.cancelInstallPermissionRequest(installIdentity.taskId, installIdentity.filePath)
            }
            pendingInstall = null
            uiState.update { it.copy(message = "尚未允许安装应用，文件已保留") }
        }
    }

    /**
     * Any failure while listing packages yields an empty set instead of an exception.
     */
    private fun getInstalledPackageNames(): Set<String> {
        return runCatching {
            appContext.packageManager
                .getInstalledApplications(PackageManager.GET_META_DATA)
                .mapNotNull { it.packageName }
                .toSet()
        }.getOrDefault(emptySet())
    }

    companion object {
        val activeStates = setOf(AppInstallStatus.CHECKING_COMPATIBILITY, AppInstallStatus.WAITING_FOR_DOWNLOAD, AppInstallStatus.DOWNLOADING, AppInstallStatus.VERIFYING_FILES)
        val failedStates = setOf(AppInstallStatus.FAILED_RECOVERABLE, AppInstallStatus.FAILED_TERMINAL)
        /**
         * failedStates is a subset of terminalStates.
         */
        val terminalStates = failedStates + setOf(AppInstallStatus.PAUSED, AppInstallStatus.CANCELLED, AppInstallStatus.INSTALLED)
    }
}
