/*
 * Callback that opens the "quick_transfer_receive" route, pushing a new back stack entry on each
 * call.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToQuickTransferReceive(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("quick_transfer_receive")
    }
}
