package permission.model

import app.inspector.model.AppInfo
import com.dalvovio.feature.insight.PermissionDashboardViewModel
import kotlinx.coroutines.CoroutineScope
import permission.PermissionCatalog

/**
 * Builds one [PermissionCategoryData] per catalog category from the apps' declared permissions.
 * An app is listed under a category when it declares at least one of its permissions.
 */
@Suppress("UNUSED_PARAMETER")
internal fun DiagnosisItemsContent(
    viewModel: PermissionDashboardViewModel,
    apps: List<AppInfo>,
): suspend CoroutineScope.() -> List<PermissionCategoryData> = {
    PermissionCatalog.categories.map { category ->
        val entries = appsDeclaring(apps, category.permissions)
        PermissionCategoryData(
            key = category.id,
            label = category.label,
            riskLevel = category.riskLevel,
            appCount = entries.size,
            apps = entries,
        )
    }
}

/** The apps that declare any of [permissions], each with the ones it declares, in app order. */
internal fun appsDeclaring(apps: List<AppInfo>, permissions: List<String>): List<AppPermissionEntry> =
    apps.mapNotNull { app ->
        val matched = app.permissions.filter { it in permissions }
        if (matched.isEmpty()) null else AppPermissionEntry(app.packageName, app.name, matched)
    }
