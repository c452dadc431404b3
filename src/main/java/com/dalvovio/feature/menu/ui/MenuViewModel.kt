/*
 * Backs the side menu with a local overview and cache clearing. refreshSelfResourceUsageSnapshot
 * reads the overview on the IO dispatcher and publishes it, replacing the starting state.
 * setSelfResourceUpdateEnabled gates these reads. clearCache hands the clearing to CacheManager in
 * its own job.
 */
package com.dalvovio.feature.menu.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cache.CacheManager
import android.os.Build
import android.text.format.Formatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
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

    /**
     * The first argument is true until the first overview is published, which sets it to false.
     */
    private val mutableState = MutableStateFlow(MenuState(true, MenuOverview()))
    val state: StateFlow<MenuState> = mutableState.asStateFlow()

    private var clearJob: Job? = null
    /** 清理应用缓存。 */
    fun clearCache() {
        clearJob?.cancel()
        // The shown cache size is not read again here; it changes only with the next overview
        // refresh.
        clearJob = viewModelScope.launch {
            CacheManager.clearCache(appCacheManager)
        }
    }

    private var overviewJob: Job? = null
    /**
     * While this is false, refresh calls return without reading.
     */
    private var updatesEnabled = true

    /**
     * Reads the local overview again: installed apps, archived APKs and cache size. Apps and
     * archives are counted only with the installed-apps consent; the tiles show placeholders
     * otherwise.
     */
    fun refreshSelfResourceUsageSnapshot() {
        if (!updatesEnabled) return
        // A newer read cancels an unfinished one, so only the latest overview is published.
        overviewJob?.cancel()
        overviewJob = viewModelScope.launch {
            val overview = withContext(Dispatchers.IO) { readOverview() }
            mutableState.value = MenuState(false, overview)
        }
    }

    /** Stops or resumes the overview reads; turning them on reads at once. */
    fun setSelfResourceUpdateEnabled(enabled: Boolean) {
        updatesEnabled = enabled
        if (enabled) refreshSelfResourceUsageSnapshot()
    }

    private fun readOverview(): MenuOverview {
        val preferences = context.applicationContext.getSharedPreferences("app_list_consent", 0)
        // Consent counts only when the stored version is exactly 1 and the grant flag is true;
        // missing values default to 0 and false.
        val granted = preferences.getInt("installed_apps_consent_version", 0) == 1 &&
            preferences.getBoolean("installed_apps_granted", false)
        // The cache size is summed over all cache directories and is read even without consent.
        val cacheBytes = CacheManager.getCacheDirs(appCacheManager).sumOf { CacheManager.sizeOf(it) }
        val cacheText = Formatter.formatShortFileSize(context, cacheBytes)
        if (!granted) return MenuOverview(cacheSizeText = cacheText)
        val packageManager = context.packageManager
        // From API 33 the flags-object overload of getInstalledPackages is used; older versions
        // use the int flag.
        val appCount = if (Build.VERSION.SDK_INT >= 33) {
            packageManager.getInstalledPackages(android.content.pm.PackageManager.PackageInfoFlags.of(android.content.pm.PackageManager.GET_PERMISSIONS.toLong())).size
        } else {
            packageManager.getInstalledPackages(android.content.pm.PackageManager.GET_PERMISSIONS).size
        }
        val apkCount = File(context.getExternalFilesDir(null), "extracted_apks")
            .listFiles { file -> file.isFile && file.name.endsWith(".apk", ignoreCase = true) }?.size ?: 0
        return MenuOverview(true, appCount, apkCount, cacheText)
    }
}
