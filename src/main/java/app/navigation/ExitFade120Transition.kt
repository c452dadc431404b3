/*
 * Supplies a navigation exit transition: the outgoing screen fades out over 120 ms, unless
 * KeyPressActions.bothInSet accepts the starting and target routes together with keysRepeated, in
 * which case no animation is used.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

class ExitFade120Transition(private val keysRepeated: Set<String>) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        if (KeyPressActions.bothInSet(transition.initialState.destination.route, transition.targetState.destination.route, keysRepeated)) {
            // With None, the outgoing screen is removed at once instead of fading.
            ExitTransition.None
        } else {
            fadeOut(tween(120))
        }
}
