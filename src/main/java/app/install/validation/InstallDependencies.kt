package app.install.validation

import android.content.Context
import com.dalvovio.feature.normenix.data.DownloadTaskStore
import download.AppInstallStatus

class InstallDependencies(
    val context: Context,
    val store: DownloadTaskStore,
    val validator: InstallValidator
) {
    companion object {
        /**
         * Disjoint from installingStates. FAILED_RECOVERABLE is grouped with the pending statuses,
         * not kept apart.
         */
        val pendingStates = setOf(
            AppInstallStatus.READY_TO_INSTALL,
            AppInstallStatus.WAITING_FOR_INSTALL_PERMISSION,
            AppInstallStatus.FAILED_RECOVERABLE
        )

        /**
         * Statuses from session creation through installing. No status here is also pending.
         */
        val installingStates = setOf(
            AppInstallStatus.CREATING_INSTALL_SESSION,
            AppInstallStatus.WRITING_INSTALL_SESSION,
            AppInstallStatus.WAITING_FOR_USER_CONFIRMATION,
            AppInstallStatus.INSTALLING
        )
    }
}
