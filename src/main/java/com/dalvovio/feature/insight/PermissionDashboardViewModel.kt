/*
 * Loads the permission dashboard when created and reloads it on demand. The first load replaces
 * the whole state with what the repository returns, and later refreshes are run by
 * PermissionDashboardRefresh. Both share refreshJob, so a newer load cancels an unfinished one.
 * loadPermissionData is another name for refresh.
 */
package com.dalvovio.feature.insight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convert.PermissionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import permission.model.PermissionDashboardRefresh
import permission.model.PermissionDashboardUiState

/**
 * 权限总览页面 ViewModel。
 */
class PermissionDashboardViewModel(
    internal val repository: PermissionRepository,
) : ViewModel() {
    internal val mutableState = MutableStateFlow(PermissionDashboardUiState(false, emptyList(), 0, 0, null))
    val state: StateFlow<PermissionDashboardUiState> = mutableState.asStateFlow()
    private var refreshJob: Job? = null

    init {
        // 页面首次进入时加载权限总览。
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // The whole state is replaced by the loaded dashboard, not copied field by field.
            mutableState.value = repository.loadPermissionDashboard()
        }
    }

    /** Scans the apps again and rebuilds the categories; an unfinished load is cancelled. */
    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch { PermissionDashboardRefresh(this@PermissionDashboardViewModel).refresh() }
    }

    fun loadPermissionData() = refresh()
}
