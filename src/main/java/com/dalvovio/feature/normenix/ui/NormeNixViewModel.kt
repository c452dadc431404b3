/*
 * Keeps one screen state for an app catalogue and feeds it from two sources: the coordinator's
 * current download task and the set of installed package names read from PackageManager. A
 * download request is parked in pendingDownloadApp while the notification disclosure is shown,
 * then started, started with a warning, or dropped, depending on the user's choice. An install
 * records an InstallIdentity in pendingInstall. If the unknown-sources permission is missing, the
 * settings screen is opened, and the result is handled when the screen resumes:
 * onInstallReturnResumed calls onInstallPermissionResult. While observation is on, package
 * broadcasts refresh the installed set and the coordinator's store.
 */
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
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import app.normenix.ui.loadAppList
import app.normenix.ui.refreshInstallStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.AppDownload
import model.AppInfo
import model.AppInstallStatus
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
    internal val repository: NormeNixRepository,
    internal val coordinator: DownloadPackageCoordinator,
    internal val installer: InstallDependencies,
) : ViewModel() {

    /**
     * Seeded with the coordinator's current task, so the first state already shows an existing
     * download before the collector below emits.
     */
    internal val uiState = MutableStateFlow(
        NormeNixUiState(download = coordinator.task.value),
    )
    val stateFlow: StateFlow<NormeNixUiState> = uiState.asStateFlow()

    /** The screen state under the name NormeNixScreen reads. */
    val state: StateFlow<NormeNixUiState> get() = stateFlow
    private var packageReceiver: BroadcastReceiver? = null
    /**
     * The install waiting for the unknown-sources permission. It is cleared as soon as that
     * install proceeds, is cancelled, or is found to be void.
     */
    internal var pendingInstall: InstallIdentity? = null
    /**
     * Set only just before the settings screen is launched. onInstallPermissionResult consumes it
     * once, so later resumes do not repeat the permission handling.
     */
    var awaitingInstallPermission = false

    init {

        // Runs for the ViewModel's lifetime, and every task the coordinator emits replaces the
        // download field, including null.
        viewModelScope.launch {
            coordinator.task.collect { task ->
                uiState.update { it.copy(download = task) }
            }
        }

        // This first read runs on viewModelScope's main dispatcher, whereas refreshInstalledState
        // moves the same query to Dispatchers.IO.
        viewModelScope.launch {
            val installedPackageNames = getInstalledPackageNames()
            uiState.update { it.copy(installedPackages = installedPackageNames) }
        }

        load()
    }

    /** Loads (or reloads) the catalogue and the installed packages. */
    fun load() {
        viewModelScope.launch { loadAppList() }
    }

    fun requestDownload(appInfo: AppInfo) = startDownloadWithPermission(appInfo)

    /** Notifications were allowed: the parked download starts. */
    fun confirmDownload() {
        uiState.update { it.copy(showNotificationPermissionDisclosure = false) }
        onPageLeave(true)
    }

    /** Notifications were refused: the parked download still starts, with a warning. */
    fun blockNotificationDenied() {
        uiState.update { it.copy(showNotificationPermissionDisclosure = false) }
        onPageLeave(false)
    }

    /**
     * A granted result starts the parked download quietly. A refusal starts it too, but also sets
     * the warning message.
     */
    fun onNotificationPermissionResult(granted: Boolean) = if (granted) confirmDownload() else blockNotificationDenied()

    /** Hides the disclosure before the system permission prompt appears. */
    fun onPackageVisibilityChanged() = uiState.update { it.copy(showNotificationPermissionDisclosure = false) }

    fun requestNotificationPermission(launcher: ManagedActivityResultLauncher<String, Boolean>) {
        onPackageVisibilityChanged()
        // Below Android 13, notifications need no runtime permission, so the result is treated as
        // granted and the parked download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            onNotificationPermissionResult(true)
        }
    }

    /** "暂不下载": the parked download is dropped. */
    fun dismissNotificationDisclosure() =
        uiState.update { it.copy(showNotificationPermissionDisclosure = false, pendingDownloadApp = null) }

    fun requestInstallPermission(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>, context: Context) {
        uiState.update { it.copy(showInstallPermissionDisclosure = false) }
        // The flag is raised before launching. If the launch throws, it is lowered again, so a
        // later resume is not mistaken for a return from settings.
        awaitingInstallPermission = true
        val settings = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
        runCatching { launcher.launch(settings) }.onFailure {
            awaitingInstallPermission = false
            uiState.update { it.copy(message = "无法打开安装权限设置") }
        }
    }

    /** "暂不安装": the task goes back to ready and its files stay. */
    fun dismissInstallDisclosure() {
        uiState.update { it.copy(showInstallPermissionDisclosure = false) }
        // The coordinator releases the task from waiting on the permission, using the identity
        // captured in startInstall.
        pendingInstall?.let { coordinator.cancelInstallPermissionRequest(it.taskId, it.packageName) }
        pendingInstall = null
    }

    fun retryInstallAfterPermission() = onInstallPermissionResult()

    fun acknowledgeMessage() = uiState.update { it.copy(message = null) }

    fun continueInstall() = startInstall()

    fun hideDownloadDetails() = dismissMessage()

    /** A resumable task continues; any other task starts again from the listed app. */
    fun retryDownload() {
        // With no task shown there is nothing to retry.
        val download = uiState.value.download ?: return
        if (download.canResume) {
            resumeDownload()
            return
        }
        // The app is matched by package name only. If the catalogue no longer lists that package,
        // the user is told to download again.
        val app = uiState.value.items.firstOrNull { it.packageName == download.packageName }
        if (app == null) {
            uiState.update { it.copy(message = "应用信息已更新，请重新下载") }
        } else {
            startDownload(app)
        }
    }

    fun pauseDownload() = coordinator.pause()

    fun cancelDownload() = coordinator.cancel()

    /** Cancels only when the shown download is still the current task. */
    fun cancelDownload(download: AppDownload) {
        // Compares task ids so that a stale dialog cannot cancel a newer task the coordinator has
        // started since.
        if (coordinator.task.value?.taskId == download.taskId) coordinator.cancel()
    }

    fun clearDownloadUiState(removeFile: Boolean) {
        coordinator.clear(removeFile)
        uiState.update { it.copy(showDownloadDialog = false) }
    }

    /** Watches package installs while the screen is shown, so installed apps lose their button. */
    fun startObservingInstalls() {
        // Repeated calls keep the first receiver rather than registering a second one.
        if (packageReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = refreshInstalledState()
        }
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_ADDED)
            addAction(Intent.ACTION_PACKAGE_REPLACED)
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        packageReceiver = receiver
    }

    fun stopObservingInstalls() {
        // runCatching absorbs the IllegalArgumentException that unregisterReceiver throws for a
        // receiver that is not registered.
        packageReceiver?.let { runCatching { appContext.unregisterReceiver(it) } }
        packageReceiver = null
    }

    fun refreshInstalledState() {
        viewModelScope.launch {
            // The PackageManager query is moved off the main thread. The result replaces the whole
            // installed set.
            val installed = withContext(Dispatchers.IO) { getInstalledPackageNames() }
            uiState.update { it.copy(installedPackages = installed) }
        }
        // Called right away, without waiting for the package query launched above.
        coordinator.refreshFromStore()
    }

    /** Back from the installer or the permission settings. */
    fun onInstallReturnResumed() {
        // Only a return from the settings screen runs the permission check. Every resume refreshes
        // the coordinator's store.
        if (awaitingInstallPermission) onInstallPermissionResult()
        coordinator.refreshFromStore()
    }

    override fun onCleared() {
        stopObservingInstalls()
        super.onCleared()
    }

    fun startDownloadWithPermission(appInfo: AppInfo) {
        // 33 is Android 13. Above it, a missing POST_NOTIFICATIONS grant parks the app and shows
        // the disclosure instead of downloading.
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
     * Starts the parked download, if there is one, and clears it first, so a repeated call does
     * nothing. When keepDownloading is false, the warning message is added after the start.
     */
    fun onPageLeave(keepDownloading: Boolean) {
        val app = uiState.value.pendingDownloadApp
        if (app != null) {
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
        // For example, with the current task for package p at versionCode 5 and resumable, tapping
        // p at version 5 resumes it, while tapping p at version 6 asks the coordinator for a new
        // task. With no task, samePackage is false for any non-null package name.
        if (samePackage && sameVersion && current?.canResume == true) {
            resumeDownload()
        } else {
            val message = coordinator.start(appInfo)
            // Results other than Started or Rejected leave the state unchanged.
            if (message is StartDownloadResult.Started) {
                uiState.update { it.copy(showDownloadDialog = true) }
            } else if (message is StartDownloadResult.Rejected) {
                uiState.update { it.copy(message = message.message) }
            }
        }
    }

    fun resumeDownload() {
        // The coordinator reports true if the task could be resumed. Otherwise the user is asked
        // to download again.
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
        // The id and package are captured now, so a later task update cannot send the install to a
        // different task.
        val taskInstall = InstallIdentity(download.taskId, download.packageName)
        pendingInstall = taskInstall
        uiState.update { it.copy(showDownloadDialog = false) }
        // If the permission is already granted, no disclosure is needed, so the parked identity is
        // dropped and the install status is refreshed for the captured task.
        if (appContext.packageManager.canRequestPackageInstalls()) {
            pendingInstall = null
            viewModelScope.launch {
                refreshInstallStatus(taskInstall)
            }
            return
        }
        // A false result means the coordinator no longer holds that task and package, so the
        // install is treated as void.
        val message = coordinator.markWaitingForInstallPermission(taskInstall.taskId, taskInstall.packageName)
        if (!message) {
            pendingInstall = null
            uiState.update { it.copy(message = "安装任务已失效，请重新下载") }
        } else {
            uiState.update { it.copy(showInstallPermissionDisclosure = true) }
        }
    }

    fun onInstallPermissionResult() {
        if (!awaitingInstallPermission) return
        awaitingInstallPermission = false
        val currentDownload = uiState.value.download
        // Without a remembered install, fall back to the task still waiting for the permission
        val installIdentity = pendingInstall ?: if (currentDownload != null && currentDownload.stage == AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION) {
            InstallIdentity(currentDownload.taskId, currentDownload.packageName)
        } else {
            null
        }
        // Checked again here because the user may have changed the setting while the settings
        // screen was open.
        val canInstall = appContext.packageManager.canRequestPackageInstalls()
        if (canInstall) {
            if (installIdentity != null) {
                pendingInstall = null
                viewModelScope.launch {
                    refreshInstallStatus(installIdentity)
                }
            } else {
                uiState.update { it.copy(message = "安装任务已失效，请重新下载") }
            }
        } else {
            // On refusal, a known task is released from waiting. pendingInstall is cleared in both
            // cases, and the message says the file is kept.
            if (installIdentity != null) {
                coordinator.cancelInstallPermissionRequest(installIdentity.taskId, installIdentity.packageName)
            }
            pendingInstall = null
            uiState.update { it.copy(message = "尚未允许安装应用，文件已保留") }
        }
    }

    /**
     * Any PackageManager failure yields an empty set. mapNotNull drops entries without a package
     * name.
     */
    internal fun getInstalledPackageNames(): Set<String> {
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
         * Made from both failed states plus PAUSED, CANCELLED and INSTALLED, so it has five
         * members, none of them shared with activeStates.
         */
        val terminalStates = failedStates + setOf(AppInstallStatus.PAUSED, AppInstallStatus.CANCELLED, AppInstallStatus.INSTALLED)
    }
}
