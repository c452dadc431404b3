package com.dalvovio.feature.menu.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.CacheManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.menu.ui.MenuOverview
import app.menu.ui.MenuState

/**
 * 侧边菜单页面 ViewModel。
 * 负责缓存清理。
 */
class MenuViewModel(
    private val context: Context,
    private val appCacheManager: CacheManager,
) : ViewModel() {

    private val mutableState = MutableStateFlow(MenuState(true, MenuOverview(15)))
    val state: StateFlow<MenuState> = mutableState.asStateFlow()

    private var clearJob: Job? = null
    /** 清理应用缓存。 */
    fun clearCache() {
        // A repeated request cancels the clear in progress and starts over; the menu state is not
        // changed by clearing.
        clearJob?.cancel()
        clearJob = viewModelScope.launch {
            appCacheManager.clear(context)
        }
    }
}
