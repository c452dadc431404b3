/*
 * Keeps a list scrolling while an item is dragged near an edge, moving edgeScrollSpeed pixels per
 * second once per frame. Each scrolled amount is added to dragOffsetY, and updateDragIndex then
 * recomputes the drop slot, so the target follows the moving content. The loop ends when the drag
 * ends or the speed becomes zero.
 */
package app.garviro.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.hapticfeedback.HapticFeedback
import app.collage.model.CollageImage

internal suspend fun edgeScrollCoroutine(
    scrollState: ScrollState,
    draggingId: MutableState<String?>,
    edgeScrollSpeed: MutableState<Float>,
    dragOffsetY: MutableState<Float>,
    images: List<CollageImage>,
    slotPx: Float,
    haptic: HapticFeedback,
    dragOverId: MutableState<Int>,
    lastHapticId: MutableState<Int>,
) {
    if (draggingId.value == null || edgeScrollSpeed.value == 0f) return
    // The first frame only sets the time base. Scrolling starts on the next frame, so the first
    // step has a real delta.
    var prevFrameNanos = withFrameNanos { it }
    while (draggingId.value != null && edgeScrollSpeed.value != 0f) {
        val nowNanos = withFrameNanos { it }
        // The delta is capped at 32 ms. After a stalled 100 ms frame, a speed of 1000 px/s moves
        // 32 px, not 100.
        val frameDeltaSeconds =
            ((nowNanos - prevFrameNanos) / 1_000_000_000f).coerceAtMost(0.032f)
        prevFrameNanos = nowNanos
        val scrolled = scrollState.scrollBy(edgeScrollSpeed.value * frameDeltaSeconds)
        // Less than half a pixel means the list hit its start or end. Zeroing the speed stops the
        // loop there.
        if (kotlin.math.abs(scrolled) < 0.5f) {
            edgeScrollSpeed.value = 0f
            break
        }
        dragOffsetY.value += scrolled
        updateDragIndex(images, slotPx, haptic, dragOverId, dragOffsetY, lastHapticId)
    }
}
