package permission.model

import app.inspector.model.AppInfo
import app.result.Failure
import app.result.Result2
import app.result.Success
import com.dalvovio.feature.insight.PermissionAppListViewModel
import kotlinx.coroutines.flow.update
import permission.PermissionCatalog

/**
 * Handles one app-list result for the category [key]: user apps declaring one of its permissions
 * become the list; a failure keeps the list and shows the error.
 */
@Suppress("UNCHECKED_CAST")
internal fun DiagnosisScreenDefaults(
    viewModel: PermissionAppListViewModel,
    key: String,
): suspend (Result2) -> Unit = { result ->
    when (result) {
        is Success -> {
            val permissions = PermissionCatalog.categories.firstOrNull { it.id == key }?.permissions.orEmpty()
            val userApps = (result.value as List<AppInfo>).filter { !it.isSystemApp }
            val entries = appsDeclaring(userApps, permissions)
            viewModel.mutableState.update { it.copy(isLoading = false, apps = entries, error = null) }
        }
        is Failure -> viewModel.mutableState.update {
            it.copy(isLoading = false, error = result.exception.message ?: "无法加载权限数据")
        }
        else -> viewModel.mutableState.update { it.copy(isLoading = true, error = null) }
    }
}
