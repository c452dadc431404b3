/*
 * Pop-enter transition for menu. It returns EnterTransition.None when qr_code_scan is being
 * popped; otherwise it returns null, so the NavHost-level transition applies. AppNavGraph uses the
 * single shared INSTANCE.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

class QrScanEnterTransition private constructor() : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition?> {
    override fun invoke(
        it: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition? = if (it.initialState.destination.route == "qr_code_scan") {
        EnterTransition.None
    } else {
        null
    }

    companion object {
        @JvmField
        val INSTANCE = QrScanEnterTransition()
    }
}
