/*
 * Runs version checks for the settings screen and exposes the result as a VersionUpdateUiState
 * flow. The UI clears its dialog and message fields through dismissDialog and clearMessage. Manual
 * checks launch CheckVersionCoroutine in viewModelScope and keep its Job, while the suspend
 * start-up check invokes UpdateCheckCoroutine directly in the caller's coroutine.
 */
package com.dalvovio.feature.settings.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.settings.update.model.VersionUpdateUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.coroutine.CheckVersionCoroutine
import app.coroutine.UpdateCheckCoroutine
import app.coroutine.VersionCheckRepository

class VersionUpdateViewModel(
    internal val repository: VersionCheckRepository
) : ViewModel() {
    internal val _uiState = MutableStateFlow(VersionUpdateUiState())
    val uiState = _uiState
    private var updateJob: Job? = null
    private var lastCheckMillis: Long = 0L
    internal var hasPendingCheck: Boolean = false

    /**
     * 发起版本检查；正在检查时忽略，否则取消上一次任务后重新启动。
     */
    fun checkForUpdate(force: Boolean) {
        // While a check is marked as running, any new request is dropped rather than replacing it,
        // whatever force says.
        if (_uiState.value.isChecking) return
        updateJob?.cancel()
        updateJob = viewModelScope.launch(block = CheckVersionCoroutine(this, force))
    }

    /** The start-up check: runs once per view model, shortly after the host appears. */
    suspend fun checkForUpdatesIfNeeded() = UpdateCheckCoroutine(this)()

    fun dismissDialog() {
        _uiState.update { it.copy(dialog = null) }
    }

    fun clearMessage() {
        _uiState.update { it.copy(message = null) }
    }

}
