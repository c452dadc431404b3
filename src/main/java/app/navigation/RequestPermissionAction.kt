/*
 * Zero-argument callback that, when invoked, builds a LaunchRouteAction from the stored context,
 * navController and launcher. It passes that action, with the shouldRequestStorage flag and the
 * hasStoragePermission state, to invokeOrSetState.
 */
package app.navigation

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class RequestPermissionAction(context: Context, navController: NavHostController, launcher: ManagedActivityResultLauncher<*, *>, shouldRequestStorage: Boolean, hasStoragePermission: MutableState<Boolean>, kind: Int) : () -> Unit {
    private val context: Context = context
    private val navController: NavHostController = navController
    private val launcher: ManagedActivityResultLauncher<*, *> = launcher
    private val shouldRequestStorage: Boolean = shouldRequestStorage
    private val hasStoragePermission: MutableState<Boolean> = hasStoragePermission
    private val kind: Int = kind

    override fun invoke() {
        // kind only picks the selector given to LaunchRouteAction: 1 for kind 0, and 2 for every
        // other value, including negative ones.
        when (kind) {
            0 -> invokeOrSetState(shouldRequestStorage, hasStoragePermission, LaunchRouteAction(context, navController, launcher, 1))
            else -> invokeOrSetState(shouldRequestStorage, hasStoragePermission, LaunchRouteAction(context, navController, launcher, 2))
        }
    }
}
