/*
 * Back-style callback whose behaviour depends on idx. Most values pop one entry. Index 3 opens
 * "learning_import" without stacking a duplicate on top, and index 12 returns to "app_list".
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigationCallbacks(
    private val navController: NavHostController,
    private val idx: Int,
) : () -> Unit {

    override fun invoke() {
        when (idx) {
            0, 1, 2, 4, 5 -> navController.popBackStack()
            3 -> navController.navigate("learning_import") { launchSingleTop = true }
            // popBackStack returns false when "app_list" is not on the stack, so in that case the
            // route is opened fresh instead.
            12 -> { if (!navController.popBackStack("app_list", false)) { navController.navigate("app_list") { launchSingleTop = true } } }

            else -> navController.popBackStack()
        }
    }

    fun onFinished() = invoke()
}
