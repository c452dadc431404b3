/*
 * Renders the two routes that AppNavGraph registers with NavEntryContent, choosing the screen by
 * the kind fixed at construction.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import applist.ui.AppDetailScreen
import signature.ui.SignatureScreen

class NavEntryContent(navController: NavHostController, kind: Int) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    private val navController: NavHostController = navController
    private val kind: Int = kind

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // kind 0 is the bare signature route, which has no package argument; any other value shows
        // app details.
        when (kind) {
            0 -> SignatureScreen(onBack = PopBackStackAction(navController, 12))
            else -> {
                val it = backStackEntry.arguments
                // packageName comes from the entry's arguments and becomes an empty string if the
                // bundle is null or lacks the key. Choosing a signature on that screen navigates
                // to signature/<package>.
                AppDetailScreen(
                    packageName = it?.getString("packageName") ?: "",
                    onNavigateBack = PopBackStackAction(navController, 11),
                    onNavigateToSignature = NavigateToSignature(navController),
                    null,
                )
            }
        }
    }
}
