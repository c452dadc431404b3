package app.convert

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import app.inspector.model.AppInfo
import app.inspector.model.RiskLevel
import app.list.AppListLoader
import app.list.AppScanner
import app.result.Failure
import app.result.Idle
import app.result.Result2
import app.result.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.withContext
import permission.PermissionCatalog
import permission.model.AppPermissionEntry
import permission.model.PermissionCategoryData
import permission.model.PermissionDashboardUiState
import permission.model.appsDeclaring

/**
 * The insight screens' source of apps and their declared permissions, read through [AppScanner].
 */
class PermissionRepository(private val scanner: AppScanner) {

    /** The app list results of one load: the cached list (or Idle), then the fresh scan. */
    fun observeApps(): Flow<Result2> = flow<Result2> { AppListLoader(scanner).load(this) }.flowOn(Dispatchers.IO)

    /** Installed user apps that declare a permission of the category [key], with the ones they declare. */
    suspend fun loadAppsWithPermission(packageManager: PackageManager, key: String): List<AppPermissionEntry> =
        withContext(Dispatchers.IO) {
            val permissions = PermissionCatalog.categories.firstOrNull { it.id == key }?.permissions.orEmpty()
            @Suppress("DEPRECATION")
            packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS).mapNotNull { info ->
                val app = info.applicationInfo ?: return@mapNotNull null
                if (app.flags and ApplicationInfo.FLAG_SYSTEM != 0) return@mapNotNull null
                val matched = info.requestedPermissions.orEmpty().filter { it in permissions }
                if (matched.isEmpty()) null
                else AppPermissionEntry(info.packageName, packageManager.getApplicationLabel(app).toString(), matched)
            }
        }

    /** One dashboard built from the newest app list: per-category apps and distinct sensitive apps. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadPermissionDashboard(): PermissionDashboardUiState {
        val result = observeApps().filter { it !is Idle }.lastOrNull()
        if (result is Failure) {
            return PermissionDashboardUiState(false, emptyList(), 0, 0, result.exception.message ?: "无法加载权限数据")
        }
        val userApps = ((result as? Success)?.value as? List<AppInfo>).orEmpty().filter { !it.isSystemApp }
        val categories = PermissionCatalog.categories.map { category ->
            val entries = appsDeclaring(userApps, category.permissions)
            PermissionCategoryData(category.id, category.label, category.riskLevel, entries.size, entries)
        }
        val sensitive = categories.filter { it.riskLevel == RiskLevel.SENSITIVE }
            .flatMap { it.apps }.map { it.packageName }.toSet().size
        return PermissionDashboardUiState(false, categories, userApps.size, sensitive, null)
    }
}
