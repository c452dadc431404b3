/*
 * Invoked with no arguments, navigates to the "document_scan_home" route.
 */
package app.navigation

import androidx.navigation.NavHostController

class DocumentScanNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("document_scan_home")
}
