/*
 * Opens the app detail route for a package, for example "com.a.b" gives "app_detail/com.a.b".
 */
package app.navigation

import androidx.navigation.NavHostController

class OpenAppDetail(
    private val navController: NavHostController
) : (String) -> Unit {

    override fun invoke(packageName: String) {
        navController.navigate("app_detail/$packageName")
    }
}
