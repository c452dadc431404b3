/*
 * Reads installed package names on the IO dispatcher. It then writes them into installedPackages
 * of the view model's UI state, back on the caller's context.
 */
package app.normenix.ui

import com.dalvovio.feature.normenix.ui.NormeNixViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 视图模型状态更新器
 * 在 IO 线程加载数据后更新 UI 状态
 */
class ViewModelStateUpdater(private val model: NormeNixViewModel) {
    suspend fun update() {
        val notice = withContext(Dispatchers.IO) { model.getInstalledPackageNames() }
        val state = model.uiState
        state.update { it.copy(installedPackages = notice) }
    }
}
