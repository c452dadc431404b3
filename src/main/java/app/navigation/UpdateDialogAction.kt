package app.navigation

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * The entries of the home menu (kinds 0-11), of the "my" tab (12-16) and the licence link of the
 * about page (17): [kind] picks the route. Without privacy consent ([enabled] false) the
 * consent-required prompt is raised instead.
 */
class UpdateDialogAction(
    private val navController: NavHostController,
    private val enabled: Boolean,
    private val promptState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val route = when (kind) {
            0 -> "network_diagnosis"
            1 -> "share_installed_apps"
            2, 4, 15 -> "app_list"
            3 -> "document_scan_home"
            5 -> "insight"
            7, 12 -> "cache_management"
            8 -> "quick_transfer"
            9 -> "pdf_tools"
            10 -> "image_collage"
            11 -> "image_grid"
            13 -> "share_app"
            14 -> "monitor"
            6, 16 -> "apk_archive"
            else -> "third_party_info"
        }
        @Suppress("UNCHECKED_CAST")
        invokeOrSetState(enabled, promptState as MutableState<Boolean>) { navController.navigate(route) }
    }
}
