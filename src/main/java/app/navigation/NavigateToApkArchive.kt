package app.navigation

import androidx.navigation.NavHostController

/**
 * No-argument callback that navigates the stored controller to the apk_archive route.
 */
class NavigateToApkArchive(private val navController: NavHostController) : () -> Unit {
  override fun invoke() {
    navController.navigate("apk_archive")
  }
}
