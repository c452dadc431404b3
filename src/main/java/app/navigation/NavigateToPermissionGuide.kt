/*
 * Callback that navigates to the "permission_guide" route each time it is invoked.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToPermissionGuide(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("permission_guide")
    }
}
