package app.common

import androidx.navigation.NavHostController
import app.navigation.NavOptionsConfigurator

/**
 * A navigation held back by the consent guard; kind 25 opens a top-level (bottom bar) route,
 * popping to "menu" and restoring the route's saved state.
 */
class DeferredAction(
    private val kind: Int,
    private val navController: NavHostController,
    private val route: String,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(route, NavOptionsConfigurator.menuRestoreConfig)
    }
}
