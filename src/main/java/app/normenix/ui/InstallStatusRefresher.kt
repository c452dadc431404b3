/*
 * Runs the installer's pre-install check on the IO dispatcher, refreshes the coordinator from its
 * store, then shows a message for the decision.
 */
package app.normenix.ui

import app.install.validation.InstallCheckOpening
import app.install.validation.Rejected
import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun NormeNixViewModel.refreshInstallStatus(identity: InstallIdentity) {
    val decision = withContext(Dispatchers.IO) {
        installer.checkBeforeInstall(identity.taskId, identity.packageName, allowPreRestart = false)
    }
    // This refresh happens for both outcomes, before any message is set.
    coordinator.refreshFromStore()
    when (decision) {
        InstallCheckOpening -> uiState.update { it.copy(message = "正在打开 Android 系统安装确认") }
        is Rejected -> uiState.update { it.copy(message = decision.message) }
    }
}
