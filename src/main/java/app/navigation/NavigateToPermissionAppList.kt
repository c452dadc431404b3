/*
 * Navigates to the permission app list with categoryKey as a path segment, for example "camera"
 * gives "permission_app_list/camera".
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToPermissionAppList(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(categoryKey: String) {
        navController.navigate("permission_app_list/$categoryKey")
    }
}
