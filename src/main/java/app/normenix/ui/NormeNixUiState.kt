/*
 * Holds the screen's immutable state; callers replace it through copy inside update, so each
 * change is atomic.
 */
package app.normenix.ui

import model.AppDownload
import model.AppInfo

/**
 * The defaults describe an idle, empty screen with no dialogs or messages.
 */
data class NormeNixUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val notice: String? = null,
    val items: List<AppInfo> = emptyList(),
    val installedPackages: Set<String> = emptySet(),
    val error: String? = null,
    val download: AppDownload? = null,
    val showDownloadDialog: Boolean = false,
    val pendingDownloadApp: AppInfo? = null,
    val showNotificationPermissionDisclosure: Boolean = false,
    val showInstallPermissionDisclosure: Boolean = false,
    val message: String? = null
)
