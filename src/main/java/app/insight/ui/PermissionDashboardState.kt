package app.insight.ui

import permission.model.PermissionCategoryData
import permission.model.PermissionDashboardUiState

/** What the dashboard shows: the spinner, an error with retry, or the categories. */
sealed interface PermissionDashboardState {
    data object Loading : PermissionDashboardState

    data class Error(val message: String) : PermissionDashboardState

    data class Content(val categories: List<PermissionCategoryData>, val appCount: Int) : PermissionDashboardState
}

/**
 * Loading wins while nothing has been loaded yet, then an error, then the content; appCount is the
 * number of apps scanned.
 */
fun PermissionDashboardUiState.toDashboardState(): PermissionDashboardState = when {
    isLoading && categories.isEmpty() -> PermissionDashboardState.Loading
    error != null -> PermissionDashboardState.Error(error)
    else -> PermissionDashboardState.Content(categories, totalAppsScanned)
}
