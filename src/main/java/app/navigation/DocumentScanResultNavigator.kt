/*
 * Navigates to the scan result route by appending the session id as a path segment, e.g. "s1"
 * gives "document_scan_result/s1".
 */
package app.navigation

import androidx.navigation.NavHostController

class DocumentScanResultNavigator(
    val navController: NavHostController
) : (String) -> Unit {
    override operator fun invoke(sessionId: String) {
        val route = "document_scan_result/$sessionId"
        navController.navigate(route)
    }
}
