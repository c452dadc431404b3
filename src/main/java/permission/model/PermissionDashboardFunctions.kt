/*
 * Reusable lambdas for the dashboard's sequence pipeline: keep sensitive categories, flatten their
 * apps, then take their package names.
 */
package permission.model

import app.inspector.model.RiskLevel

internal object PermissionDashboardFunctions {

    val SENSITIVE_ONLY: (PermissionCategoryData) -> Boolean =
        { it.riskLevel == RiskLevel.SENSITIVE }
    val FLATTEN_APPS: (PermissionCategoryData) -> Sequence<AppPermissionEntry> =
        { it.apps.asSequence() }
    val PACKAGE_NAMES: (AppPermissionEntry) -> String =
        { it.packageName }
}
