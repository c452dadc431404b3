/*
 * A no-argument callback that passes the reorder gesture's shared state to resetDrag, which does
 * the actual work. ReorderDragGesture uses it as the onDragCancel callback, so it runs when a
 * long-press drag is cancelled.
 */
package app.garviro.ui

import androidx.compose.runtime.MutableState
import app.homework.ui.ViewModelAction
import app.quicktransfer.ui.ActionsLambda

class DragEndHandler(
    private val onChange: (Boolean) -> Unit,
    private val layout: ActionsLambda,
    private val gestureState: ViewModelAction,
    private val dragOffsetX: MutableState<Int>,
    private val dragOffsetY: MutableState<Int>,
    private val draggedIndex: MutableState<String?>,
    private val dropIndex: MutableState<Float>,
    private val scrollOffset: MutableState<Boolean>,
    private val dragActive: MutableState<Float>,
    private val settleOffset: MutableState<Float>,
    private val viewportSize: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Each field goes to the resetDrag parameter of the same name, except scrollOffset, which
        // fills scrollState. clearDropIndex is always false on this path.
        resetDrag(
            onChange = onChange,
            layout = layout,
            gestureState = gestureState,
            dragOffsetX = dragOffsetX,
            dragOffsetY = dragOffsetY,
            draggedIndex = draggedIndex,
            dropIndex = dropIndex,
            scrollState = scrollOffset,
            dragActive = dragActive,
            settleOffset = settleOffset,
            viewportSize = viewportSize,
            clearDropIndex = false,
        )
    }
}
