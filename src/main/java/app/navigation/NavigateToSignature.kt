/*
 * Opens the signature/{packageName} route by placing the given package directly into the path,
 * where the screen reads it back as packageName.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToSignature(navController: NavHostController) : (String) -> Unit {
    private val navController: NavHostController = navController

    override fun invoke(targetPackage: String) {
        this.navController.navigate("signature/$targetPackage")
    }
}
