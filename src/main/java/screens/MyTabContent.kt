package screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.quicktransfer.ui.TransferItemComposable

/**
 * Content of the "my" tab route; [enabled] is the privacy consent and [promptState] raises the
 * consent-required dialog.
 */
class MyTabContent(
    private val enabled: Boolean,
    private val promptState: MutableState<Boolean>,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        with(TransferItemComposable(1, enabled, promptState, navController)) { scope.Content(entry) }
    }
}
