package app.settings.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.qrcode2.CameraPreview

/**
 * Undo step of the screens' DisposableEffects. Kind 8 stops the scanner camera and tells its
 * callback it is no longer active; every other kind removes the observer its effect added to the
 * owner's lifecycle.
 */
class DisposableEffectHandle(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : DisposableEffectResult {
    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            8 -> {
                (first as CameraPreview).stop()
                (second as State<(Boolean) -> Unit>).value(false)
            }
            else -> (first as LifecycleOwner).lifecycle.removeObserver(second as LifecycleObserver)
        }
    }
}

/** Returned when an effect had nothing to register, so there is nothing to undo. */
class EmptyDisposable(private val kind: Int) : DisposableEffectResult {
    override fun dispose() {}
}
