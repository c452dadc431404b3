/*
 * Exit transition that removes the current screen instantly when navigating to "qr_code_scan". For
 * any other target it returns null, which leaves the choice of exit animation to the caller.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object QrScanExitTransition : ((AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition?) {
    override operator fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? {
        return if (transition.targetState.destination.route == "qr_code_scan") {
            ExitTransition.None
        } else null
    }
}
