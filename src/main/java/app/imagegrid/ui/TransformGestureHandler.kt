@file:Suppress("UNCHECKED_CAST")

package app.imagegrid.ui

import android.graphics.Bitmap
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.imagegrid.model.GridSettings

internal class TransformGestureHandler(
    private val bitmap: Bitmap,
    private val offsetState: State<*>,
    private val scaleState: State<*>
) {
    suspend fun PointerInputScope.invoke() {
        // Suspends while pointer input is active. Every pan and zoom update builds on the latest
        // transform in offsetState; pan is stored as a fraction of the input area's size. The
        // new transform goes to the callback held in scaleState.
        detectTransformGestures(
            onGesture = { _, pan, zoom, _ ->
                val current = offsetState.value as GridSettings
                val next = current.copy(
                    scale = current.scale * zoom,
                    offsetX = current.offsetX + pan.x / size.width,
                    offsetY = current.offsetY + pan.y / size.height
                )
                if (next !== current) (scaleState.value as (GridSettings) -> Unit)(next)
            }
        )
    }
}
