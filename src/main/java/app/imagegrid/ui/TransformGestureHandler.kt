package app.imagegrid.ui

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.quicktransfer.ui.ComposeItemRenderers

internal class TransformGestureHandler(
    private val bitmap: Bitmap,
    private val offsetState: State<*>,
    private val scaleState: State<*>
) {
    suspend fun PointerInputScope.invoke() {
        // Suspends while pointer input is active. Every pan, zoom and rotation update goes to
        // ComposeItemRenderers along with the bitmap, offset and scale states.
        detectTransformGestures(
            onGesture = ComposeItemRenderers(this, bitmap, offsetState, scaleState, 6)
        )
    }
}
