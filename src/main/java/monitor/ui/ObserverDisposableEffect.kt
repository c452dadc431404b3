/*
 * Ties the status refresh to the lifecycle. Each ON_RESUME calls refreshStatus with the context
 * and both state holders, so coming back to the screen updates running and shellOk. The observer
 * is added once and removed in onDispose, so it never outlives the effect.
 */
package monitor.ui

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 注册生命周期观察者，释放时移除；没有 LifecycleOwner 时不做任何事
 */
internal fun DisposableEffectScope.ObserverDisposableEffect(
    lifecycleOwner: LifecycleOwner?,
    context: Context,
    running: MutableState<Boolean>,
    shellOk: MutableState<Boolean>
): DisposableEffectResult {
    // With no owner there is nothing to observe. DisposableEffect still needs a result, so an
    // empty onDispose is returned.
    if (lifecycleOwner == null) return onDispose { }

    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            refreshStatus(context, running, shellOk)
        }
    }

    lifecycleOwner.lifecycle.addObserver(observer)

    return onDispose {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
