/*
 * Callable with no arguments that navigates the given controller to the "third_party_info" route.
 */
package app.navigation

import androidx.navigation.NavHostController

class ThirdPartyInfoNavigator(
    val navController: NavHostController
) : Function0<Unit> {
    override operator fun invoke() {
        navController.navigate("third_party_info")
    }
}
