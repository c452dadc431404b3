/*
 * Supplies a navigation enter transition: the incoming screen fades in over 160 ms, unless
 * KeyPressActions.bothInSet accepts the starting and target routes together with keysRepeated, in
 * which case no animation is used.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

class EnterFade160Transition(private val keysRepeated: Set<String>) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        if (KeyPressActions.bothInSet(transition.initialState.destination.route, transition.targetState.destination.route, keysRepeated)) {
            // With None, the incoming screen appears at once instead of fading.
            EnterTransition.None
        } else {
            fadeIn(tween(160))
        }
}
