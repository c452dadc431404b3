/*
 * Each invocation navigates to the "device_info" route on the held controller.
 */
package app.navigation

import androidx.navigation.NavHostController

class DeviceInfoNavigator(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("device_info")
}
