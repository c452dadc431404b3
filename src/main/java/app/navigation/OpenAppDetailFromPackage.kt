/*
 * Builds the same "app_detail/<packageName>" route as OpenAppDetail and navigates to it on each
 * call.
 */
package app.navigation

import androidx.navigation.NavHostController

class OpenAppDetailFromPackage(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(packageName: String) {
        navController.navigate("app_detail/$packageName")
    }
}
