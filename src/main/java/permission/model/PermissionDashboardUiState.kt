/*
 * Dashboard state: categories, scanned user-app total, distinct sensitive-app count and error.
 */
package permission.model

data class PermissionDashboardUiState(
    val isLoading: Boolean,
    val categories: List<PermissionCategoryData>,
    val totalAppsScanned: Int,
    val totalSensitiveApps: Int,
    val error: String?
)
