/*
 * Serves as a disposable-effect body. It builds a screen lifecycle observer from the device info
 * view model and the view, and registers it on the owner's lifecycle. It then returns a handle
 * that holds the owner and that same observer instance for disposal.
 */
package deviceinfo.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import app.settings.ui.DisposableEffectHandle
import app.settings.ui.ScreenLifecycleObserver
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel

private class LifecycleObserverEffect(
    val owner: LifecycleOwner,
    val model: DeviceInfoViewModel,
    val view: View,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = ScreenLifecycleObserver(2, model, view)
        owner.lifecycle.addObserver(observer)
        return DisposableEffectHandle(2, owner, observer)
    }
}
