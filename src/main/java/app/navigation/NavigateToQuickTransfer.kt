/*
 * Zero-argument callback that pushes the quick_transfer destination from AppNavGraph onto
 * navController's back stack.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToQuickTransfer(navController: NavHostController) : () -> Unit {
    private val navController: NavHostController = navController

    override fun invoke(): Unit = this.navController.navigate("quick_transfer")
}
