/*
 * One app with its per-permission statuses and a system-app flag.
 */
package permission.model

data class PermissionAppItem(
    val packageName: String,
    val appName: String,
    val permissionStatuses: ArrayList<PermissionStatus>,
    val isSystemApp: Boolean
)
