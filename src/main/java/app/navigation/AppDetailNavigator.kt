/*
 * Navigates to the app detail route by appending the package name as a path segment, e.g. "com.x"
 * gives "app_detail/com.x".
 */
package app.navigation

import androidx.navigation.NavHostController

class AppDetailNavigator(
    val navController: NavHostController
) : (String) -> Unit {
    override operator fun invoke(packageName: String) {
        val route = "app_detail/$packageName"
        navController.navigate(route)
    }
}
