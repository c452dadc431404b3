package app.navigation

import androidx.navigation.NavHostController

/**
 * No-argument callback that navigates the stored controller to the app_list route.
 */
class NavigateToAppList(private val navController: NavHostController) : () -> Unit {
  override fun invoke() {
    navController.navigate("app_list")
  }
}
