/*
 * Runs once when a long press starts a reorder drag. It records which image is dragged, tells the
 * caller that reordering is on and gives a long-press haptic. It also seeds the shared states that
 * DragOffsetHandler then updates.
 */
package app.garviro.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import app.collage.model.CollageImage

class DragStartHandler(
    private val item: CollageImage,
    private val onReorder: (Boolean) -> Unit,
    private val items: List<CollageImage>,
    private val index: Int,
    private val itemSize: Float,
    private val scrollState: ScrollState,
    private val haptics: HapticFeedback,
    private val draggedLabel: MutableState<String?>,
    private val selectedIndex: MutableState<Int>,
    private val insertIndex: MutableState<Int>,
    private val dragDistance: MutableState<Float>,
    private val dragActive: MutableState<Boolean>,
    private val itemOffsetX: MutableState<Float>,
    private val settleOffset: MutableState<Float>,
) : (Offset) -> Unit {
    override fun invoke(position: Offset) {
        draggedLabel.value = item.id
        onReorder(true)
        // The index is looked up by id rather than taken from index, and it is -1 if the id is
        // absent. The insert position starts equal to it, so an unmoved drag keeps the order.
        selectedIndex.value = items.indexOfFirst { it.id == item.id }
        insertIndex.value = selectedIndex.value
        dragDistance.value = 0f
        dragActive.value = false
        // This turns the touch into viewport coordinates: the item's start in the content, minus
        // the scroll, plus the touch x. For example, 3 * 120 - 200 + 30 = 190.
        itemOffsetX.value = index * itemSize - scrollState.value + position.x
        settleOffset.value = 0f
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
    }
}
