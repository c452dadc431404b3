/*
 * Callable with no arguments that navigates the given controller to the "document_scan_archive"
 * route.
 */
package app.navigation

import androidx.navigation.NavHostController

class DocumentScanArchiveNavigator(
    val navController: NavHostController
) : Function0<Unit> {
    override operator fun invoke() {
        navController.navigate("document_scan_archive")
    }
}
