/*
 * Runs one pinch-and-pan pass on a pointer-input scope, from the first down until every pointer is
 * up. On each event it changes the shared scale and offset states only when two or more pointers
 * are pressed or the page is already zoomed. Single-finger drags on an unzoomed page are left
 * unconsumed for other handlers.
 */
package app.homework.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Pinch zoom and pan of a page. Acts while several pointers are down or the page is
 * zoomed, keeping the offsets inside the bounds of the zoomed page.
 */
internal class PageZoomGestureCoroutine(
    private val scaleState: MutableState<Float>,
    private val offsetXState: MutableState<Float>,
    private val offsetYState: MutableState<Float>
) {
    suspend fun AwaitPointerEventScope.invoke() {
        fun currentScale(): Float = scaleState.value
        // Passing requireUnconsumed = false lets the loop start even when another handler already
        // consumed the down.
        awaitFirstDown(requireUnconsumed = false)
        while (true) {
            val event = awaitPointerEvent()
            val pressedCount = event.changes.count { it.pressed }
            if (pressedCount > 1 || currentScale() > 1f) {
                val pan = event.calculatePan()
                val zoom = event.calculateZoom()
                // The scale is clamped to 1..4 and written first, so the offset bounds below use
                // the new scale.
                scaleState.value = (currentScale() * zoom).coerceIn(1f, 4f)
                // Half the extra width is the limit. With width 1000 and scale 2 the offset stays
                // within -500..500, and at scale 1 both bounds are 0, which resets the offset.
                offsetXState.value = (offsetXState.value + pan.x).coerceIn(
                    -size.width * (currentScale() - 1) / 2,
                    size.width * (currentScale() - 1) / 2
                )
                offsetYState.value = (offsetYState.value + pan.y).coerceIn(
                    -size.height * (currentScale() - 1) / 2,
                    size.height * (currentScale() - 1) / 2
                )
                // The changes are consumed so other pointer handlers see this gesture as already
                // handled.
                event.changes.forEach { it.consume() }
            }
            val anyPressed = event.changes.any { it.pressed }
            // The loop ends once no pointer is pressed, so each call covers exactly one gesture.
            if (!anyPressed) break
        }
    }
}
