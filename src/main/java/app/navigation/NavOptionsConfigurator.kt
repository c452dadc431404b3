/*
 * Holds navigation option, pop-up and argument settings in one class, where an integer kind picks
 * the branch that runs on each call. Each instance acts as a builder lambda: it casts its
 * parameter to a NavOptionsBuilder, PopUpToBuilder or NavArgumentBuilder and sets fields on it.
 * Branches that call popUpTo use companion instances of this same class for the nested pop-up
 * settings. Kind 4 relies on kind 3, kind 9 on kind 8, kind 18 on kind 17 and the default branch
 * on kind 20. Instances hold no state apart from kind, so the shared companion copies can be
 * reused freely.
 */
package app.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.NavType
import androidx.navigation.PopUpToBuilder

/**
 * kind is fixed at construction. Kinds 0 to 20 each have their own branch, and any other value,
 * including 21, takes the final branch.
 */
class NavOptionsConfigurator(private val kind: Int) : Function1<Any?, Unit> {
    /**
     * The parameter must be the builder type named in the selected branch; any other type throws
     * ClassCastException at the cast.
     */
    override operator fun invoke(it: Any?) {
        when (kind) {
            // launchSingleTop stops a second copy of the destination from being pushed when it is
            // already on top of the back stack.
            0 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            1 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            2 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            // Leaves the popUpTo target itself on the stack; kind 4 uses this when popping back to
            // "menu".
            3 -> {
                it as PopUpToBuilder
                it.inclusive = false
            }
            4 -> {
                it as NavOptionsBuilder
                // Pops every entry above "menu" but keeps menu, then opens the target single-top.
                // For example, navigating to c from menu > a > b gives menu > c.
                it.popUpTo("menu", NavOptionsConfigurator.popUpNoInclusiveConfig)
                it.launchSingleTop = true
            }
            // Declares a route argument as a string; kinds 7 and 11 to 16 do the same.
            5 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            6 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            7 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            8 -> {
                it as PopUpToBuilder
                // Makes popUpTo remove its target as well as everything above it.
                it.inclusive = true
            }
            9 -> {
                it as NavOptionsBuilder
                // Pops "qr_code_scan" together with every entry above it because kind 8 sets
                // inclusive, so pressing back does not return to that screen.
                it.popUpTo("qr_code_scan", NavOptionsConfigurator.popUpInclusiveConfig)
            }
            10 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            11 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            12 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            13 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            14 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            15 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            16 -> {
                it as NavArgumentBuilder
                it.type = (NavType.StringType)
            }
            17 -> {
                it as PopUpToBuilder
                // saveState keeps the state of popped entries, so a later navigation with
                // restoreState can bring that state back.
                it.saveState = true
            }
            18 -> {
                it as NavOptionsBuilder
                // Pops to "menu" while saving the popped entries' state, and restoreState reloads
                // any state saved earlier for the target, so moving between top-level screens
                // keeps each one's history.
                it.popUpTo("menu", NavOptionsConfigurator.saveStateConfig)
                it.launchSingleTop = true
                it.restoreState = true
            }
            19 -> {
                it as NavOptionsBuilder
                it.launchSingleTop = true
            }
            20 -> {
                it as PopUpToBuilder
                it.saveState = true
            }
            else -> {
                // Reached by kind 21 and by any other unlisted kind; it takes the same steps as
                // kind 18 but uses the kind-20 pop-up settings.
                it as NavOptionsBuilder
                it.popUpTo("menu", NavOptionsConfigurator.saveStateConfigB)
                it.launchSingleTop = true
                it.restoreState = true
            }
        }
    }

    /**
     * Fixed instances, one for each kind from 0 to 21, used by the branches above and by the
     * navigation calls in this package.
     */
    companion object {
        val unitConfig = NavOptionsConfigurator(kind = 0)


        val singleTopConfig = NavOptionsConfigurator(kind = 1)


        val singleTopAltConfig = NavOptionsConfigurator(kind = 2)


        val popUpNoInclusiveConfig = NavOptionsConfigurator(kind = 3)


        val menuPopUpSingleTopConfig = NavOptionsConfigurator(kind = 4)


        val stringArgConfig = NavOptionsConfigurator(kind = 5)


        val singleTopRouteConfig = NavOptionsConfigurator(kind = 6)


        val stringArgAltConfig = NavOptionsConfigurator(kind = 7)


        val popUpInclusiveConfig = NavOptionsConfigurator(kind = 8)


        val qrCodePopUpConfig = NavOptionsConfigurator(kind = 9)


        val singleTopActionConfig = NavOptionsConfigurator(kind = 10)


        val stringArgActionConfig = NavOptionsConfigurator(kind = 11)


        val stringArgActionConfigB = NavOptionsConfigurator(kind = 12)


        val stringArgActionConfigC = NavOptionsConfigurator(kind = 13)


        val stringArgActionConfigD = NavOptionsConfigurator(kind = 14)


        val stringArgActionConfigE = NavOptionsConfigurator(kind = 15)


        val stringArgActionConfigF = NavOptionsConfigurator(kind = 16)


        val saveStateConfig = NavOptionsConfigurator(kind = 17)


        val menuRestoreConfig = NavOptionsConfigurator(kind = 18)


        val singleTopActionConfigB = NavOptionsConfigurator(kind = 19)


        val saveStateConfigB = NavOptionsConfigurator(kind = 20)


        val menuRestoreDefaultConfig = NavOptionsConfigurator(kind = 21)
    }
}
