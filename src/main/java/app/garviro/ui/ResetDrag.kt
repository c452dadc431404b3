package app.garviro.ui

import androidx.compose.runtime.MutableState
import app.homework.ui.ViewModelAction
import app.quicktransfer.ui.ActionsLambda

/**
 * Ends a drag of the collage strip. On a drop ([clearDropIndex]; a cancel passes false) the picture
 * moves from its start slot [dragOffsetX] to the drop slot [dragOffsetY] through [layout], the view
 * model's reorder, when the two differ; [viewportSize] keeps the drop slot for the strip to scroll
 * to. Then every drag state is cleared and [onChange] hears that the drag is over. The collage's
 * drop needs no [gestureState].
 */
internal fun resetDrag(
    onChange: (Boolean) -> Unit,
    layout: ActionsLambda,
    gestureState: ViewModelAction,
    dragOffsetX: MutableState<Int>,
    dragOffsetY: MutableState<Int>,
    draggedIndex: MutableState<String?>,
    dropIndex: MutableState<Float>,
    scrollState: MutableState<Boolean>,
    dragActive: MutableState<Float>,
    settleOffset: MutableState<Float>,
    viewportSize: MutableState<Int>,
    clearDropIndex: Boolean,
) {
    val from = dragOffsetX.value
    val to = dragOffsetY.value
    if (clearDropIndex && from >= 0 && to >= 0 && from != to) {
        viewportSize.value = to
        layout(from, to)
    }
    draggedIndex.value = null
    dragOffsetX.value = -1
    dragOffsetY.value = -1
    dropIndex.value = 0f
    scrollState.value = false
    dragActive.value = 0f
    settleOffset.value = 0f
    onChange(false)
}
