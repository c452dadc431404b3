/*
 * Detail screen state written by AppDetailCallback; app and error are both nullable.
 */
package applist.ui

import app.inspector.model.AppInfo

data class AppDetailUiState(
    val packageName: String,
    val app: AppInfo?,
    val isLoading: Boolean,
    val error: String?,
)
