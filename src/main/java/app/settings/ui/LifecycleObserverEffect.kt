/*
 * DisposableEffect body that attaches a kind-0 ScreenLifecycleObserver to the owner's lifecycle.
 * The observer shares a fresh pause flag with the view model, and the effect returns a handle
 * built from the owner and the observer.
 */
package app.settings.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import com.dalvovio.feature.settings.ui.MyViewModel
import kotlin.jvm.internal.Ref

class LifecycleObserverEffect(
    val lifecycleOwner: LifecycleOwner?,
    val viewModel: MyViewModel
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope) : DisposableEffectResult {
        if (lifecycleOwner == null) {
            return EmptyDisposable(0)
        }
        // A new BooleanRef starts false, so the first resume after attaching does not refresh
        // anything.
        val isPaused = Ref.BooleanRef()
        val observer = ScreenLifecycleObserver(0, isPaused, viewModel)
        lifecycleOwner.lifecycle.addObserver(observer)
        return DisposableEffectHandle(0, lifecycleOwner, observer)
    }
}
