/*
 * Callback that navigates to the "share_app" route each time it is invoked.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToShareApp(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("share_app")
    }
}
