package app.imagegrid.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.quicktransfer.ui.PulseRingDrawer

internal class TapGestureHandler(
    private val zoomedState: State<*>
) {
    suspend fun PointerInputScope.invoke() {
        // Only double taps are handled, and PulseRingDrawer receives them.
        detectTapGestures(
            onDoubleTap = PulseRingDrawer(zoomedState, 3)
        )
    }
}
