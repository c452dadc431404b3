/*
 * Back callback that pops a single entry for every idx except 8, which pops everything above
 * "quick_transfer" and keeps that destination on the stack.
 */
package app.navigation

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val navController: NavHostController,
    private val idx: Int,
) : () -> Unit {
    override fun invoke() {
        when (idx) {
            8 -> navController.popBackStack("quick_transfer", false)
            else -> navController.popBackStack()
        }
    }
}
