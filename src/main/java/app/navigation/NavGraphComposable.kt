/*
 * Renders one screen of the navigation graph, chosen by destination, as the content of a
 * navigation destination. Each branch looks up a parent back-stack entry by route and scopes a
 * Hilt view model to it when found. It then passes that model and navigation callbacks to the
 * screen. Destination 0 shows the app activity screen with an app-list model. All other values
 * share a quick-transfer model across the send, receive, progress and history screens, so those
 * screens see one state while the parent entry stays on the stack.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import applist.ui.AppActivityScreen
import app.quicktransfer.ui.TransferHistoryScreen
import app.quicktransfer.ui.TransferProgressScreen
import app.quicktransfer.ui.TransferReceiveScreen
import app.quicktransfer.ui.TransferSendScreen

// destination selects which screen of the graph is shown.
class NavGraphComposable(
  private val currentEntry: State<NavBackStackEntry?>,
  private val navController: NavHostController,
  private val destination: Int,
) : @androidx.compose.runtime.Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
  @Composable
  override operator fun invoke(contentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    val range = APP_HEADER_ANIMATED_HEIGHT_DP
    // The current entry is the remember key below, so the parent lookups rerun whenever the back
    // stack changes rather than caching a stale entry.
    val routeStack = currentEntry.value
    when (destination) {
      0 -> {
        val appListParent =
          androidx.compose.runtime.remember(routeStack) {
            // getBackStackEntry throws when the route is not on the back stack, and runCatching
            // turns that into null.
            runCatching { navController.getBackStackEntry("app_list") }.getOrNull()
          }
        // Without a parent entry the model falls back to the current destination's own scope, so
        // its state is not shared with sibling screens.
        val vm: com.dalvovio.feature.applist.ui.AppListViewModel =
          if (appListParent != null) androidx.hilt.navigation.compose.hiltViewModel(appListParent)
          else androidx.hilt.navigation.compose.hiltViewModel()
        AppActivityScreen(
          NavigationCallbacks(navController, 11),
          OpenAppDetail(navController),
          NavigationCallbacks(navController, 12),
          vm,
        )
      }

      // This branch and the ones after it repeat the same quick_transfer lookup. Each gets its own
      // remember slot, but all resolve to one parent entry and therefore one view model instance.
      1 -> {
        val quickTransferParent =
          androidx.compose.runtime.remember(routeStack) {
            runCatching { navController.getBackStackEntry("quick_transfer") }.getOrNull()
          }
        val vm: com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel =
          if (quickTransferParent != null)
            androidx.hilt.navigation.compose.hiltViewModel(quickTransferParent)
          else androidx.hilt.navigation.compose.hiltViewModel()
        TransferSendScreen(vm, PopBackStackAction(navController, 4))
      }

      2 -> {
        val quickTransferParent =
          androidx.compose.runtime.remember(routeStack) {
            runCatching { navController.getBackStackEntry("quick_transfer") }.getOrNull()
          }
        val vm: com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel =
          if (quickTransferParent != null)
            androidx.hilt.navigation.compose.hiltViewModel(quickTransferParent)
          else androidx.hilt.navigation.compose.hiltViewModel()
        TransferReceiveScreen(vm, PopBackStackAction(navController, 6))
      }

      3 -> {
        val quickTransferParent =
          androidx.compose.runtime.remember(routeStack) {
            runCatching { navController.getBackStackEntry("quick_transfer") }.getOrNull()
          }
        val vm: com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel =
          if (quickTransferParent != null)
            androidx.hilt.navigation.compose.hiltViewModel(quickTransferParent)
          else androidx.hilt.navigation.compose.hiltViewModel()
        TransferProgressScreen(vm, PopBackStackAction(navController, 8))
      }

      else -> {
        // Any destination other than 0 to 3, including negatives, lands here and shows the history
        // screen.
        val quickTransferParent =
          androidx.compose.runtime.remember(routeStack) {
            runCatching { navController.getBackStackEntry("quick_transfer") }.getOrNull()
          }
        val vm: com.dalvovio.feature.quicktransfer.ui.QuickTransferViewModel =
          if (quickTransferParent != null)
            androidx.hilt.navigation.compose.hiltViewModel(quickTransferParent)
          else androidx.hilt.navigation.compose.hiltViewModel()
        TransferHistoryScreen(vm, PopBackStackAction(navController, 10))
      }
    }
  }
}
