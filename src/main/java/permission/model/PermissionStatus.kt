/*
 * One permission's name, chineseName label, grant state and runtime flag.
 */
package permission.model

data class PermissionStatus(
    val permissionName: String,
    val chineseName: String,
    val isGranted: Boolean,
    val isRuntimePermission: Boolean
)
