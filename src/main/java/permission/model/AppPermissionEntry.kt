/*
 * Pairs one app's package and display name with its matched permissions.
 */
package permission.model

data class AppPermissionEntry(
    val packageName: String,
    val appName: String,
    val matchedPermissions: List<String>
)
