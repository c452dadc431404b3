package com.dalvovio.feature.settings.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvovio.feature.settings.update.model.VersionUpdateUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import versioncheck.CheckVersionCoroutine
import versioncheck.VersionUpdateRepository

class VersionUpdateViewModel(
    private val repository: VersionUpdateRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(VersionUpdateUiState())
    val uiState: StateFlow<VersionUpdateUiState> = _uiState.asStateFlow()
    private var updateJob: Job? = null
    private var lastCheckMillis: Long = 0L
    private var hasPendingCheck: Boolean = false

    /**
     * 发起版本检查；正在检查时忽略，否则取消上一次任务后重新启动。
     */
    fun checkForUpdate(force: Boolean) {
        if (_uiState.value.isChecking) return
        // Cancelling first means at most one check job writes to the state.
        updateJob?.cancel()
        // The job is kept so the next call can cancel it, and force is passed to the check
        // unchanged.
        updateJob = viewModelScope.launch(block = CheckVersionCoroutine(this, force))
    }

}
