/*
 * Shows the apps of one permission category. setSearchQuery stores the query as the category key,
 * resolves a label from PermissionCatalog and marks loading. It then loads the apps through the
 * repository in searchJob, replacing any earlier search. The PackageManager is taken from the
 * given context at construction.
 */
package com.dalvovio.feature.insight

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.convert.PermissionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import permission.model.PermissionAppListUiState
import permission.PermissionCatalog

/**
 * 分类应用列表页面 ViewModel。
 */
class PermissionAppListViewModel(
    context: Context,
    internal val appRepository: PermissionRepository,
) : ViewModel() {
    internal val mutableState = MutableStateFlow(PermissionAppListUiState(false, "", "", emptyList(), null))
    val state: StateFlow<PermissionAppListUiState> = mutableState.asStateFlow()
    private val packageManager: PackageManager = context.packageManager
    private var searchJob: Job? = null

    /** 切换当前分类并刷新该分类下的应用列表。 */
    fun setSearchQuery(query: String) {
        // A query that matches no category id is shown with the query itself as its label.
        val category = PermissionCatalog.categories.firstOrNull { it.id == query }
        mutableState.update {
            it.copy(
                isLoading = true,
                categoryLabel = category?.shortTitle ?: query,
                categoryKey = query,
                error = null,
            )
        }
        // The earlier search is cancelled so its result cannot overwrite this category's apps.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val apps = appRepository.loadAppsWithPermission(packageManager, query)
            // Loading ends only when this load returns; a cancelled search leaves isLoading to the
            // newer one.
            mutableState.update { it.copy(isLoading = false, apps = apps) }
        }
    }

}
