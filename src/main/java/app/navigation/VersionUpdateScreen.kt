/*
 * Composable destination body for the version update page. It forwards to
 * LegalScreens.VersionUpdateContent with a back action, an update dialog action, a login callback
 * and the view model. The dialog action and the login callback both receive allowed and the same
 * hasUpdateAvailable state object.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.quicktransfer.ui.LoginCallback
import app.settings.ui.LegalScreens
import com.dalvovio.feature.settings.update.VersionUpdateViewModel

class VersionUpdateScreen(
    private val versionUpdateViewModel: VersionUpdateViewModel,
    private val navController: NavHostController,
    private val allowed: Boolean,
    private val hasUpdateAvailable: MutableState<Boolean>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        LegalScreens.VersionUpdateContent(
            PopBackStackAction(navController, 1),
            UpdateDialogAction(navController, allowed, hasUpdateAvailable, 17),
            LoginCallback(versionUpdateViewModel, allowed, hasUpdateAvailable, 2),
            versionUpdateViewModel
        )
    }
}
