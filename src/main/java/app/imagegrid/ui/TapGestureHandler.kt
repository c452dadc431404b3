@file:Suppress("UNCHECKED_CAST")

package app.imagegrid.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.imagegrid.model.GridSettings

internal class TapGestureHandler(
    private val zoomedState: State<*>
) {
    suspend fun PointerInputScope.invoke() {
        // Only double taps are handled: they hand a default framing to the current transform
        // callback held in zoomedState.
        detectTapGestures(
            onDoubleTap = { (zoomedState.value as (GridSettings) -> Unit)(GridSettings()) }
        )
    }
}
