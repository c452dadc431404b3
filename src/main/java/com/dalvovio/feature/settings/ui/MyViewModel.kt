/*
 * Backs the settings screen with a SettingsUiState flow that starts in the loading state and is
 * filled by an external coroutine and by the ad-free store. refresh cancels the previous overview
 * load, launches StateUpdateCoroutine, and then reads the ad-free flag synchronously. formatBytes
 * turns byte counts into KB, MB or GB text using 1024 steps and the default locale.
 */
package com.dalvovio.feature.settings.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.CacheManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.rewardads.AdFreeStore
import app.rewardads.RewardAdManager
import app.settings.ui.QuickTransferSendAction
import app.settings.ui.SettingsUiState
import app.settings.ui.StateUpdateCoroutine
import java.util.Locale

/**
 * 设置页 ViewModel。
 */
class MyViewModel(
    internal val context: Context,
    internal val appCacheManager: CacheManager,
    val rewardedCoordinator: RewardAdManager,
    val adFreeStore: AdFreeStore
) : ViewModel() {

    private val _uiState = MutableStateFlow(
        SettingsUiState(
            isLoading = true,
            overview = QuickTransferSendAction(),
            adFreeActive = false,
            isRewardLoading = false
        )
    )
    val uiState = _uiState
    /**
     * Holds the latest overview load so that refresh can cancel it. It is null until the first
     * refresh.
     */
    internal var job: Job? = null

    /** Reloads the local data overview, replacing a load still running, and the ad-free flag. */
    fun refresh() {
        job?.cancel()
        job = viewModelScope.launch(block = StateUpdateCoroutine(this))
        refreshAdFreeState()
    }

    fun refreshAdFreeState() {
        // update applies the copy atomically, so concurrent changes to other fields are not lost.
        _uiState.update { it.copy(adFreeActive = adFreeStore.isAdFreeToday()) }
    }

    internal fun formatBytes(bytes: Long): String {
        // Zero and negative counts both show as 0 B.
        if (bytes <= 0L) return "0 B"
        val kb = bytes / 1024.0
        // Anything under 1024 KB shows whole kilobytes, so 500 bytes (0.49 KB) prints as 0 KB.
        if (kb < 1024) return String.format(Locale.getDefault(), "%.0f KB", kb)
        val mb = kb / 1024.0
        // For example, 5,242,880 bytes is 5120 KB, which becomes 5.0 MB.
        if (mb < 1024) return String.format(Locale.getDefault(), "%.1f MB", mb)
        val gb = mb / 1024.0
        return String.format(Locale.getDefault(), "%.1f GB", gb)

    }

}
