/*
 * Navigates to a scan archive entry by appending the scan id, e.g. "7" gives
 * "document_scan_archive_detail/7".
 */
package app.navigation

import androidx.navigation.NavHostController

class ScanArchiveDetailNavigator(
    val navController: NavHostController
) : (String) -> Unit {
    override operator fun invoke(scanId: String) {
        val route = "document_scan_archive_detail/$scanId"
        navController.navigate(route)
    }
}
