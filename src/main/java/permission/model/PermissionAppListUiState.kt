/*
 * State for one category's app list, with a loading flag and an optional error.
 */
package permission.model

data class PermissionAppListUiState(
    val isLoading: Boolean,
    val categoryLabel: String,
    val categoryKey: String,
    val apps: List<AppPermissionEntry>,
    val error: String?
)
