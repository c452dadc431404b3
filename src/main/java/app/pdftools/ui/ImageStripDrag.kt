package app.pdftools.ui

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.homework.ui.ViewModelActionRef
import kotlin.math.roundToInt

/**
 * Long-press start of a drag in the image order strip: the pressed image becomes the dragged one,
 * its slot both the start and the target, and the pointer position is kept in viewport x.
 */
internal class DragStartHandler(
    private val uri: Uri,
    private val items: List<Uri>,
    private val index: Int,
    private val itemWidth: Float,
    private val scrollState: ScrollState,
    private val haptic: HapticFeedback,
    private val draggedItem: MutableState<Uri?>,
    private val dragIndex: MutableState<Int>,
    private val targetIndex: MutableState<Int>,
    private val dragOffsetX: MutableState<Float>,
    private val settling: MutableState<Boolean>,
    private val pointerX: MutableState<Float>,
    private val autoScrollSpeed: MutableState<Float>,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        draggedItem.value = uri
        // Looked up by uri, so it can differ from index; -1 when the uri is no longer listed.
        dragIndex.value = items.indexOf(uri)
        targetIndex.value = dragIndex.value
        // Values left over from a previous drag are cleared before this one starts.
        dragOffsetX.value = 0f
        settling.value = false
        autoScrollSpeed.value = 0f
        // Touch point in viewport x: index 3, width 100, scroll 50 and touch 20 give 270.
        pointerX.value = index * itemWidth - scrollState.value + position.x
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}

/**
 * Commits (or drops) the drag's move and clears every drag state. The move reaches the view model
 * through [onMove] only when [commit] is set and the target slot differs from the start slot;
 * [movedToIndex] is set first, so the strip can scroll to the new slot once the list changes.
 */
internal fun finishDrag(
    onMove: ViewModelActionRef,
    dragIndex: MutableState<Int>,
    targetIndex: MutableState<Int>,
    movedToIndex: MutableState<Int?>,
    draggedItem: MutableState<Uri?>,
    dragOffsetX: MutableState<Float>,
    settling: MutableState<Boolean>,
    pointerX: MutableState<Float>,
    autoScrollSpeed: MutableState<Float>,
    commit: Boolean,
) {
    val from = dragIndex.value
    val to = targetIndex.value
    if (commit && from >= 0 && to >= 0 && from != to) {
        movedToIndex.value = to
        onMove(from, to)
    }
    draggedItem.value = null
    dragOffsetX.value = 0f
    dragIndex.value = -1
    targetIndex.value = -1
    settling.value = false
    pointerX.value = 0f
    autoScrollSpeed.value = 0f
}

/**
 * Moves the target slot of a drag: the start slot plus the whole slots covered by the drag offset,
 * kept inside the list. A new target gives a haptic tick. Starting at 1 and dragging 1.6 slots
 * right gives 3.
 */
internal fun updateDragTarget(
    items: List<Uri>,
    itemWidth: Float,
    haptic: HapticFeedback,
    dragIndex: MutableState<Int>,
    dragOffsetX: MutableState<Float>,
    targetIndex: MutableState<Int>,
) {
    if (dragIndex.value < 0 || items.isEmpty() || itemWidth <= 0f) return
    val target = ((dragOffsetX.value / itemWidth).roundToInt() + dragIndex.value).coerceIn(0, items.lastIndex)
    if (target != targetIndex.value) {
        targetIndex.value = target
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
