package app.inspector.model

/**
 * 权限条目
 */
data class PermissionEntry(
    val permission: String,
    val chineseName: String,
    val riskLevel: RiskLevel,
    val description: String
)
