/*
 * Clears the cache for the cache management screen and keeps its UI state in step. It marks the
 * state as clearing and waits on the cleanup coordinator. It then lists the cache files and
 * recomputes the snapshot off the main thread before posting a result message.
 */
package app.settings.ui

import app.cache.CacheFileListing
import app.cache.CacheSnapshotCalculator
import com.dalvovio.feature.settings.ui.CacheManagementViewModel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun clearCacheCoroutine(
    viewModel: CacheManagementViewModel,
) {
    val cacheManager = viewModel.cacheManager
    val uiState = viewModel.uiState
    uiState.update { it.copy(isClearing = true, errorMessage = null) }
    try {
        // Files still held by running tasks must not be deleted
        val waitResult = viewModel.cleanupCoordinator.waitForListeners(3_000)
        // When the wait returns false, the state leaves clearing mode with a retry message and no
        // files are listed.
        if (!waitResult) {
            uiState.update {
                it.copy(isClearing = false, message = "有任务正在使用缓存，请稍后重试")
            }
            return
        }
        val result = withContext(Dispatchers.IO) { CacheFileListing(cacheManager).listFiles() }
        val snapshot = withContext(Dispatchers.IO) {
            CacheSnapshotCalculator(cacheManager).calculate()
        }
        uiState.update {
            val freed = result.clearedBytes
            it.copy(
                isClearing = false,
                snapshot = snapshot,
                message = when {
                    result.failedPaths.isNotEmpty() -> "已清理 ${freed.formatBytes()}，部分使用中的文件已保留"
                    freed > 0L -> "已安全清理 ${freed.formatBytes()}"
                    else -> "当前已经很干净，无需清理"
                },
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Exception) {
        uiState.update { it.copy(isClearing = false, errorMessage = "缓存清理失败，请稍后重试") }
    }
}

private fun Long.formatBytes(): String = app.quicktransfer.ui.formatBytes(this)
