/*
 * Supplies the body of a DisposableEffect for the NormeNix screen. When invoked, it registers a
 * kind-0 LifecycleEventHandler for the view model on the owner's lifecycle. It then returns a
 * DisposableEffectHandle that is built with code 3, the owner and that observer.
 */
package app.normenix.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.settings.ui.DisposableEffectHandle
import com.dalvovio.feature.normenix.ui.NormeNixViewModel

class LifecycleDisposableEffect(private val owner: LifecycleOwner, private val viewModel: NormeNixViewModel) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(it: DisposableEffectScope): DisposableEffectResult {
        // Kind 0 selects the handler branch that refreshes the view model on each ON_RESUME.
        val observer = LifecycleEventHandler(viewModel, 0)
        owner.lifecycle.addObserver(observer)
        return DisposableEffectHandle(3, owner, observer)
    }
}
