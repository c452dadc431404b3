/*
 * Handles each drag step of a reorder gesture. It consumes the pointer change and adds the
 * horizontal delta to two accumulators. updateDragIndex then works from the accumulated distance,
 * and an edge-scroll speed is stored. DragStartHandler resets these same states when the drag
 * begins.
 */
package app.garviro.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange
import app.collage.model.CollageImage

class DragOffsetHandler(
    private val startX: MutableState<Float>,
    private val currentX: MutableState<Float>,
    private val items: List<CollageImage>,
    private val spacing: Float,
    private val haptics: HapticFeedback,
    private val dragActive: MutableState<Int>,
    private val dragOffset: MutableState<Int>,
    private val threshold: Float,
    private val maxOverscroll: Float,
    private val contentWidth: State<Float>,
    private val overscroll: MutableState<Float>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, amount: Offset) {
        // Consuming the change stops enclosing gesture handlers from reacting to the same
        // movement.
        change.consume()
        startX.value += amount.x
        currentX.value += amount.x
        updateDragIndex(
            items = items,
            itemSize = spacing,
            haptics = haptics,
            dragActive = dragActive,
            dragDistance = startX,
            dragOffset = dragOffset,
        )
        // Near either edge, scroll faster the closer the pointer gets to it.
        val edgeStrength = when {
            // With threshold 100 and maxOverscroll 20, x = 40 gives a ratio of 0.6 and a speed of
            // -12. At x = 95 the ratio of 0.05 is raised to the 0.25 floor, giving -5.
            currentX.value < threshold -> -maxOverscroll * ((threshold - currentX.value) / threshold)
                .coerceIn(0.25f, 1f)
            // The right edge mirrors this: with width 1000 and threshold 100, x = 980 gives (980 -
            // 900) / 100 = 0.8, so the speed is 16.
            currentX.value > contentWidth.value - threshold -> maxOverscroll *
                ((currentX.value - (contentWidth.value - threshold)) / threshold).coerceIn(0.25f, 1f)
            else -> 0f
        }
        overscroll.value = edgeStrength
    }
}
