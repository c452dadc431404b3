/*
 * Callback that opens the "quick_transfer_send" route, pushing a new back stack entry on each
 * call.
 */
package app.navigation

import androidx.navigation.NavHostController

class NavigateToQuickTransferSend(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("quick_transfer_send")
    }
}
