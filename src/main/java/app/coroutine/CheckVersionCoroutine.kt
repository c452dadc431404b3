package app.coroutine

import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import com.dalvovio.feature.settings.update.model.UpdateDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

/**
 * One version check. A newer version opens the update dialog; a check the user asked for (force)
 * also reports "up to date" and failures, while the automatic check stays silent about them.
 */
class CheckVersionCoroutine(
    private val viewModel: VersionUpdateViewModel,
    private val force: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel._uiState
        state.update { it.copy(isChecking = true) }
        try {
            val info = viewModel.repository.checkVersion()
            if (info != null && info.hasUpdate) {
                val dialog = UpdateDialogState(info.forceUpdate, info.latestVersionCode, info.title, info.content, info.downloadUrl)
                state.update { it.copy(isChecking = false, hasUpdate = true, dialog = dialog) }
            } else {
                state.update { it.copy(isChecking = false, hasUpdate = false, message = if (force) "已是最新版本" else it.message) }
            }
        } catch (e: CancellationException) {
            state.update { it.copy(isChecking = false) }
            throw e
        } catch (_: Exception) {
            state.update { it.copy(isChecking = false, message = if (force) "检查更新失败，请稍后重试" else it.message) }
        }
    }
}
