package com.dalvovio.feature.applist.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.inspector.model.AppFilter
import app.inspector.model.AppInfo
import app.inspector.model.ListMode
import app.list.AppListLoader
import app.list.AppScanner
import app.result.Failure
import app.result.Result2
import app.result.Success
import applist.ui.AppListUiState
import applist.ui.ConsentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Installed-app list shared by the app list, app activity and share-apps screens. Nothing is read
 * from PackageManager until the user grants the installed-apps consent.
 */
class AppListViewModel(
    context: Context,
    private val scanner: AppScanner,
) : ViewModel() {

    val appContext: Context = context.applicationContext

    private val loader = AppListLoader(scanner)

    val stateFlow = MutableStateFlow(
        AppListUiState(
            apps = emptyList(),
            filteredApps = emptyList(),
            searchQuery = "",
            filterType = AppFilter.ALL,
            sortType = ListMode.INSTALL_TIME,
            isLoading = false,
            error = null,
            consentState = readConsent(),
        )
    )

    /** The same flow as [stateFlow]; handlers update it through either name. */
    val uiStateFlow: MutableStateFlow<AppListUiState> get() = stateFlow

    val uiState: StateFlow<AppListUiState> = stateFlow.asStateFlow()

    private val finishedLoads = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /** Emits once each time a load of the list has finished. */
    val events: SharedFlow<Unit> = finishedLoads

    private var loadJob: Job? = null

    init {
        refresh()
    }

    private fun readConsent(): ConsentState {
        val prefs = appContext.getSharedPreferences("app_list_consent", Context.MODE_PRIVATE)
        return when {
            scanner.hasConsent() -> ConsentState.Granted
            prefs.getInt("installed_apps_consent_version", 0) == 1 -> ConsentState.Denied
            else -> ConsentState.Unknown
        }
    }

    /** Reloads the list: the cached copy first, then a fresh scan. Does nothing without consent. */
    fun refresh() {
        if (stateFlow.value.consentState != ConsentState.Granted) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            stateFlow.update { it.copy(isLoading = true, error = null) }
            flow<Result2> { loader.load(this) }
                .flowOn(Dispatchers.IO)
                .collect { onResult(it) }
            stateFlow.update { it.copy(isLoading = false) }
            finishedLoads.tryEmit(Unit)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun onResult(result: Result2) {
        when (result) {
            is Success -> {
                val apps = result.value as List<AppInfo>
                stateFlow.update {
                    it.copy(
                        apps = apps,
                        filteredApps = applyFilters(apps, it.searchQuery, it.filterType, it.sortType),
                        isLoading = false,
                        error = null,
                    )
                }
            }
            is Failure -> stateFlow.update {
                it.copy(isLoading = false, error = result.exception.message ?: "应用列表加载失败")
            }
            // Idle: nothing cached yet, the loading flag stays on until the scan ends.
            else -> Unit
        }
    }

    /** Stores the consent (version 1, granted) and loads the list. */
    fun acceptConsent() {
        appContext.getSharedPreferences("app_list_consent", Context.MODE_PRIVATE)
            .edit()
            .putInt("installed_apps_consent_version", 1)
            .putBoolean("installed_apps_granted", true)
            .commit()
        stateFlow.update { it.copy(consentState = ConsentState.Granted) }
        refresh()
    }

    fun acceptAppListAccess() = acceptConsent()

    fun searchApps(query: String) {
        stateFlow.update {
            it.copy(searchQuery = query, filteredApps = applyFilters(it.apps, query, it.filterType, it.sortType))
        }
    }

    fun onQueryChange(query: String) = searchApps(query)

    fun clearSearch() = searchApps("")

    companion object {
        /**
         * Filters by [filter] and by [query] (name or package, ignoring case), then sorts by
         * [sort]. Newest first for the time orders, largest first for size.
         */
        @JvmStatic
        fun applyFilters(apps: List<AppInfo>, query: String, filter: AppFilter, sort: ListMode): List<AppInfo> {
            val q = query.trim()
            val matched = apps.filter { app ->
                val byType = when (filter) {
                    AppFilter.ALL -> true
                    AppFilter.USER -> !app.isSystemApp
                    AppFilter.SYSTEM -> app.isSystemApp
                }
                byType && (q.isEmpty() || app.name.contains(q, ignoreCase = true) || app.packageName.contains(q, ignoreCase = true))
            }
            return when (sort) {
                ListMode.INSTALL_TIME -> matched.sortedByDescending { it.installTime }
                ListMode.UPDATE_TIME -> matched.sortedByDescending { it.updateTime }
                ListMode.NAME -> matched.sortedBy { it.name.lowercase() }
                ListMode.SIZE -> matched.sortedByDescending { it.apkSizeBytes }
            }
        }

        @JvmStatic
        fun filterApps(apps: List<AppInfo>, query: String, filter: AppFilter, sort: ListMode): List<AppInfo> =
            applyFilters(apps, query, filter, sort)
    }
}
