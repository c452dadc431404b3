/*
 * Returns EnterTransition.None for any destination and ignores the transition scope it is given.
 * The companion holds one shared instance, which can be passed wherever an enter-transition
 * function is expected.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

/** Enter transition that shows no animation. */
class NoEnterTransition :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(s: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition = EnterTransition.None

    companion object {
        val NoEnter = NoEnterTransition()
    }
}
