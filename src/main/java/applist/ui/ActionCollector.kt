/*
 * Routes each value emitted by a flow to one of several UI or service targets, chosen by the
 * integer branch passed at construction. The handler is cast to the type its branch expects, so
 * branch and handler must be paired correctly or emit throws ClassCastException. Branches 1 to 3
 * and the final else write into a view model's uiState through update, which swaps state
 * atomically. Branch 4 reposts a notification, and branch 0 ignores the value and just runs a
 * callback.
 */
package applist.ui

import android.app.NotificationManager
import com.dalvovio.feature.auth.data.AuthSession
import com.dalvovio.feature.auth.ui.AccountViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveViewModel
import com.dalvovio.feature.valvono.ui.DocumentScanHomeViewModel
import model.AppDownload
import session.WatermarkRecord
import com.dalvovio.feature.normenix.service.DownloadPackageService
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ActionCollector(
    private val handler: Any,
    private val branch: Int,
) : FlowCollector<Any?> {
    /**
     * Shortcut for branch 0: the collector ignores each emitted value and runs the callback once
     * per emission.
     */
    constructor(callback: () -> Unit) : this(handler = callback, branch = 0)

    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> (handler as () -> Unit).invoke()
            1 -> (handler as AccountViewModel).let { viewModel ->
                val session = value as AuthSession?
                viewModel.uiState.update { it.copy(session = session) }
            }
            2 -> (handler as DocumentScanArchiveViewModel).let { viewModel ->
                val scans = value as List<WatermarkRecord>
                viewModel.uiState.update { it.copy(scans = scans) }
            }
            3 -> (handler as DocumentScanHomeViewModel).let { viewModel ->
                val scans = value as List<WatermarkRecord>
                viewModel.uiState.update {
                    // Only the first 10 records reach the home screen; a list of 3 stays 3, a list
                    // of 25 is cut to 10.
                    it.copy(recentScans = scans.take(10))
                }
            }
            4 -> (handler as DownloadPackageService).let { service ->
                val download = value as AppDownload
                // The !! throws if the system returns no NotificationManager.
                val manager: NotificationManager = service.getSystemService(NotificationManager::class.java)!!
                // A fixed id makes each progress update replace the same notification instead of
                // adding a new one.
                manager.notify(
                    DownloadPackageService.NOTIFICATION_ID,
                    service.buildNotification(download.progressPercent, download.appName, download.detail)
                )
            }
            else -> {
                // Any branch number outside 0 to 4 lands here; a null download clears it from
                // state and hides the progress dialog.
                val download = value as AppDownload?
                (handler as NormeNixViewModel).uiState.update { state ->
                    val status = download?.stage
                    val isTerminal = status != null && NormeNixViewModel.terminalStates.contains(status)
                    // The dialog stays open only while a download exists, the dialog was already
                    // showing and the stage is not terminal, so this step never reopens it.
                    val showProgress = download != null && state.showDownloadDialog && !isTerminal
                    // Interrupted downloads surface their own error, or a generic retry hint
                    val message = if (state.showDownloadDialog && status != null &&
                        NormeNixViewModel.failedStates.contains(status)
                    ) {
                        download?.errorMessage ?: "下载暂时中断，请稍后重试"
                    } else {
                        state.message
                    }
                    state.copy(
                        download = download,
                        showDownloadDialog = showProgress,
                        message = message
                    )
                }
            }
        }
    }
}
