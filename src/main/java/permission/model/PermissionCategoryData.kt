/*
 * One permission category with its risk level, app count and matching apps.
 */
package permission.model

import app.inspector.model.RiskLevel

data class PermissionCategoryData(
    val key: String,
    val label: String,
    val riskLevel: RiskLevel,
    val appCount: Int,
    val apps: List<AppPermissionEntry>
)
