/*
 * Effect body that syncs the overlay permission state on entering the screen. If a lifecycle owner
 * exists, it then attaches a screen observer built from the context and state, and returns a
 * handle that holds both the owner and the observer.
 */
package app.settings.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import logging.AppLogger

class PermissionLifecycleEffect(
    private val owner: LifecycleOwner?,
    private val context: Context,
    private val permissionState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        AppLogger.setTag("SettingsDebug")
        AppLogger.logWarning(owner != null)
        syncOverlayState(context, permissionState, "enter")
        // The sync runs before this check, so the state is refreshed even when there is no owner
        // and nothing gets observed.
        val currentOwner = owner ?: return EmptyDisposable(1)
        val observer = ScreenLifecycleObserver(1, context, permissionState)
        currentOwner.lifecycle.addObserver(observer)
        return DisposableEffectHandle(1, owner, observer)
    }
}
