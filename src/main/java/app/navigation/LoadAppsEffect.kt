/*
 * Builds a PdfImportAction from the apps, scope, controller, restore callback, context and the
 * three state holders. It then hands that action, along with selectAll and refreshing, to
 * invokeOrSetState.
 */
package app.navigation

import android.net.Uri
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

// Hands the import action over only when there are apps to work on.
fun LoadAppsEffect(
    launcherApps: List<Uri>,
    scope: CoroutineScope,
    navController: NavHostController,
    restoreLauncher: () -> Unit,
    context: Context,
    loading: MutableState<String?>,
    error: MutableState<String?>,
    progress: MutableState<List<Uri>>,
    selectAll: Boolean,
    refreshing: MutableState<Boolean>,
) {
  // With an empty list nothing is built or called, so no state holder is touched by this function.
  if (launcherApps.isNotEmpty()) {
    invokeOrSetState(
      selectAll,
      refreshing,
      PdfImportAction(
        launcherApps,
        scope,
        navController,
        restoreLauncher,
        context,
        loading,
        error,
        progress,
      ),
    )
  }
}
