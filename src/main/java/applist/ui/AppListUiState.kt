/*
 * Immutable snapshot of the app list screen: full and filtered apps, query, filter, sort mode,
 * loading flag, error text, selection and consent.
 */
package applist.ui

import app.inspector.model.AppFilter
import app.inspector.model.AppInfo
import app.inspector.model.ListMode

data class AppListUiState(
    val apps: List<AppInfo>,
    val filteredApps: List<AppInfo>,
    val searchQuery: String,
    val filterType: AppFilter,
    val sortType: ListMode,
    val isLoading: Boolean,
    val error: String?,
    val selectedApp: AppInfo? = null,
    val consentState: ConsentState
)
