package app.navigation

import androidx.navigation.NavHostController

/**
 * No-argument callback that navigates the stored controller to the feedback route.
 */
class NavigateToFeedback(private val navController: NavHostController) : () -> Unit {
  override fun invoke() {
    navController.navigate("feedback")
  }
}
