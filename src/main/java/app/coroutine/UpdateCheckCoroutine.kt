/*
 * Runs a non-forced update check on the shared view model after a 1.2 second wait, using its
 * hasPendingCheck flag as the guard.
 */
package app.coroutine

import com.dalvovio.feature.settings.update.VersionUpdateViewModel
import kotlinx.coroutines.delay

class UpdateCheckCoroutine(private val viewModel: VersionUpdateViewModel) {
    // 延迟后只触发一次检查。
    suspend operator fun invoke() {
        delay(1200L)
        if (!viewModel.hasPendingCheck) {
            viewModel.hasPendingCheck = true
            viewModel.checkForUpdate(force = false)
        }
    }
}
