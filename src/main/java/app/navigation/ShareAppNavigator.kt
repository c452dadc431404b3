/*
 * Callable with no arguments that navigates the given controller to the "share_app" route.
 */
package app.navigation

import androidx.navigation.NavHostController

class ShareAppNavigator(
    val navController: NavHostController
) : Function0<Unit> {
    override operator fun invoke() {
        navController.navigate("share_app")
    }
}
