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
