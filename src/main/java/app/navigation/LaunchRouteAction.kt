/*
 * Wraps a QR-scan launch as a no-argument callback. Invoking it calls launchQrScan with the stored
 * context, controller and launcher, plus a tag string picked by source.
 */
package app.navigation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.navigation.NavHostController

// source tells which entry point triggered the action.
class LaunchRouteAction(
  private val context: Context,
  private val navController: NavHostController,
  private val launcher: ManagedActivityResultLauncher<*, *>,
  private val source: Int,
) : () -> Unit {
  override fun invoke() {
    // Source 0 and 1 get their own tags. Every other value, including negatives, falls through to
    // the home_grid tag.
    when (source) {
      0 -> launchQrScan(context, navController, launcher, "launcher_shortcut")
      1 -> launchQrScan(context, navController, launcher, "home_top_bar")
      else -> launchQrScan(context, navController, launcher, "home_grid")
    }
  }
}
