/*
 * Holds the cache screen's state in a MutableStateFlow and starts cache loading and clearing as
 * coroutines in viewModelScope. Each coroutine receives the view model itself, so it can reach the
 * internal cacheManager and cleanupCoordinator fields.
 */
package com.dalvovio.feature.settings.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.CacheManager
import app.cache.CacheSnapshot
import app.cache.ListenerRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.settings.ui.CacheUiState
import app.settings.ui.LoadCacheInfoCoroutine
import app.settings.ui.clearCacheCoroutine

class CacheManagementViewModel(
    internal val cacheManager: CacheManager,
    internal val cleanupCoordinator: ListenerRegistry
) : ViewModel() {

    /**
     * The screen starts in the loading state with a snapshot of zeros, which stays until a load
     * replaces it. The last two positional arguments are null.
     */
    private val _uiState = MutableStateFlow(
        CacheUiState(
            isLoading = true,
            isClearing = false,
            hasInitialized = false,
            snapshot = CacheSnapshot(0L, 0L, 0L, 0L),
            null,
            null
        )
    )
    val uiState = _uiState

    fun clearCache() {
        if (_uiState.value.isClearing || _uiState.value.hasInitialized) return
        // The coroutine runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { clearCacheCoroutine(this@CacheManagementViewModel) }
    }

    /** Reads the cache sizes again, e.g. after an error. */
    fun refresh() {
        // Each call starts a new load without cancelling a load that is still running.
        viewModelScope.launch(block = LoadCacheInfoCoroutine(this))
    }

}
