package com.dalvovio.feature.applist.ui

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.list.AppScanner
import app.result.Failure
import app.result.Idle
import app.result.Result2
import app.result.Success
import applist.ui.AppDetailUiState
import applist.ui.loadAppDetailCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Details of one installed package, read from PackageManager with its permissions and components.
 */
class AppDetailViewModel(
    private val scanner: AppScanner,
) : ViewModel() {

    val state = MutableStateFlow(AppDetailUiState(packageName = "", app = null, isLoading = false, error = null))

    val uiState: StateFlow<AppDetailUiState> = state.asStateFlow()

    private var loadJob: Job? = null

    /** Loads [packageName] again; an earlier unfinished load is cancelled. */
    fun refresh(packageName: String) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch { loadAppDetailCoroutine(this@AppDetailViewModel, packageName) }
    }

    /** Emits Idle, then Success with the package's AppInfo (icon included) or Failure. */
    fun appDetail(packageName: String): Flow<Result2> = flow {
        emit(Idle.instance)
        val result = try {
            val flags = PackageManager.GET_PERMISSIONS or PackageManager.GET_ACTIVITIES or
                PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS or PackageManager.GET_PROVIDERS
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                scanner.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.toLong()))
            } else {
                @Suppress("DEPRECATION")
                scanner.packageManager.getPackageInfo(packageName, flags)
            }
            val lastUsed = scanner.queryLastUsedTimes()[packageName] ?: 0L
            Success(scanner.buildAppInfo(packageInfo, lastUsed, true))
        } catch (e: Exception) {
            Failure(e)
        }
        emit(result)
    }
}
