/*
 * Turns each repository result into dashboard state in the view model's mutableState. Idle marks
 * loading, Success derives categories and sensitive-app totals from user apps, and Failure keeps
 * current data but records an error. Each write is a read-then-compareAndSet loop that is retried
 * until no other write came in between.
 */
package permission.model

import app.inspector.model.AppInfo
import app.result.Failure
import app.result.Idle
import app.result.Result2
import app.result.Success
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionDashboardLoader(private val viewModel: PermissionDashboardViewModel) {

    @Suppress("UNCHECKED_CAST")
    suspend fun load(result: Result2) {
        when (result) {
        is Idle -> {
        // Keeps categories and counts, only flags loading and clears any old error.
        do {
            val value = viewModel.mutableState.value
        } while (!viewModel.mutableState.compareAndSet(value, value.copy(isLoading = true, error = null)))
    }

        is Success -> {
        // System apps are dropped first, so with 10 apps of which 3 are system apps, scanned
        // becomes 7.
        val userApps = (result.value as List<AppInfo>).filter { !it.isSystemApp }
        val categories = withContext(Dispatchers.Default, DiagnosisItemsContent(viewModel, userApps))
        // Using a set counts an app once even when it appears in several sensitive categories.
        val sensitiveUniqueApps = categories
            .asSequence()
            .filter(PermissionDashboardFunctions.SENSITIVE_ONLY)
            .flatMap(PermissionDashboardFunctions.FLATTEN_APPS)
            .map(PermissionDashboardFunctions.PACKAGE_NAMES)
            .toSet()
        val totalSensitive = sensitiveUniqueApps.size
        val scanned = userApps.size
        // Builds a fresh state, so earlier fields are not carried over.
        do {
            val value = viewModel.mutableState.value
        } while (!viewModel.mutableState.compareAndSet(
                value,
                PermissionDashboardUiState(
                    isLoading = false,
                    categories = categories,
                    totalAppsScanned = scanned,
                    totalSensitiveApps = totalSensitive,
                    error = null
                )
            )
        )
    }

        is Failure -> {
        val error = result.exception
        do {
            val value = viewModel.mutableState.value
        } while (!viewModel.mutableState.compareAndSet(
                value,
                value.copy(isLoading = false, error = error.message ?: "无法加载权限数据")
            )
        )
    }
    }
    }
}
