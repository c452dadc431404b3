package app.garviro.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.collage.model.CollageImage
import kotlin.math.roundToInt

/**
 * Moves the insert position of a dragged strip item: the dragged index plus the whole slots
 * covered by dragDistance, kept inside the list. A new position gives a haptic tick.
 */
internal fun updateDragIndex(
    items: List<CollageImage>,
    itemSize: Float,
    haptics: HapticFeedback,
    dragActive: MutableState<Int>,
    dragDistance: MutableState<Float>,
    dragOffset: MutableState<Int>,
) {
    if (dragActive.value < 0 || items.isEmpty() || itemSize <= 0f) return
    val target = (dragActive.value + (dragDistance.value / itemSize).roundToInt()).coerceIn(0, items.lastIndex)
    if (target != dragOffset.value) {
        dragOffset.value = target
        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}

/**
 * Same as above for a drag tracked by ids: draggingId is the dragged item, dragOffset its distance
 * in pixels, and hoverId the item now under it. A new hover item gives a haptic tick.
 */
@JvmName("updateDragIndexById")
internal fun updateDragIndex(
    images: List<CollageImage>,
    slotPx: Float,
    haptic: HapticFeedback,
    draggingId: MutableState<String?>,
    dragOffset: MutableState<Float>,
    hoverId: MutableState<String?>,
) {
    val start = images.indexOfFirst { it.id == draggingId.value }
    if (start < 0 || slotPx <= 0f) return
    val target = (start + (dragOffset.value / slotPx).roundToInt()).coerceIn(0, images.lastIndex)
    val id = images[target].id
    if (id != hoverId.value) {
        hoverId.value = id
        haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
    }
}
