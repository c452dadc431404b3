/*
 * Callback that navigates to the "download_apps" route each time it is invoked.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToNormeNix(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("download_apps")
    }
}
