/*
 * Zero-argument callback that pushes the app_list destination from AppNavGraph onto
 * navController's back stack.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToAppList2(navController: NavHostController) : () -> Unit {
    private val navController: NavHostController = navController

    override fun invoke(): Unit = this.navController.navigate("app_list")
}
