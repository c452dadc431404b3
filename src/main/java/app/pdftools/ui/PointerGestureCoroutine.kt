/*
 * Wires a long-press drag for the strip item at position index. The start goes to DragStartHandler
 * with the shared drag state. Each move shifts dragOffsetX and pointerX by the horizontal delta,
 * recomputes the target slot through updateDragTarget and sets autoScrollSpeed. A normal end goes
 * to StateResetLambda, and a cancel goes to finishDrag. All state lives in the caller's
 * MutableState objects, so whatever reads them for layout and scrolling sees each change.
 */
@file:Suppress("UNCHECKED_CAST")

package app.pdftools.ui

import android.net.Uri
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import app.homework.ui.StateResetLambda
import app.homework.ui.ViewModelActionRef

// Long-press drag handling; near either edge an auto-scroll speed is set, scaled by how deep the pointer is in the edge zone.
internal suspend fun PointerInputScope.pointerGestureCoroutine(
    uri: Uri,
    items: List<Uri>,
    index: Int,
    itemWidth: Float,
    scrollState: ScrollState,
    haptic: HapticFeedback,
    draggedItem: MutableState<Uri?>,
    dragIndex: MutableState<Int>,
    targetIndex: MutableState<Int>,
    dragOffsetX: MutableState<Float>,
    dragBlocked: MutableState<Boolean>,
    pointerX: MutableState<Float>,
    autoScrollSpeed: MutableState<Float>,
    actionRef: ViewModelActionRef,
    movedToIndex: MutableState<Int?>,
    edgeZone: Float,
    maxAutoScrollSpeed: Float,
    viewportWidth: MutableState<Float>
) {
    val onDragStart = DragStartHandler(
        uri, items, index, itemWidth, scrollState, haptic, draggedItem,
        dragIndex, targetIndex, dragOffsetX, dragBlocked, pointerX, autoScrollSpeed
    )
    // autoScrollSpeed and dragBlocked are cast to MutableState<Any?> for StateResetLambda, which
    // is why the file suppresses unchecked-cast warnings.
    val onDragEnd = StateResetLambda(autoScrollSpeed.let { it as MutableState<Any?> }, dragBlocked.let { it as MutableState<Any?> }, 7)
    // Unlike a normal end, a cancel goes through finishDrag, passing false as its final flag.
    val onDragCancel = {
        finishDrag(
            actionRef, dragIndex, targetIndex, movedToIndex, draggedItem,
            dragOffsetX, dragBlocked, pointerX, autoScrollSpeed, false
        )
    }
    // While dragBlocked is true, moves are ignored and the change is left unconsumed.
    val onDrag = { change: PointerInputChange, dragAmount: Offset ->
        if (!dragBlocked.value) {
            // Consuming the change lets other pointer handlers that check consumption skip this
            // move.
            change.consume()
            dragOffsetX.value += dragAmount.x
            // pointerX follows the finger by the same delta and feeds the edge test below.
            pointerX.value += dragAmount.x
            updateDragTarget(items, itemWidth, haptic, dragIndex, dragOffsetX, targetIndex)
            // Example with edgeZone 100 and maxAutoScrollSpeed 20: pointerX 40 gives (100-40)/100
            // = 0.6, so the speed is -12. pointerX 95 gives 0.05, raised to 0.25, so the speed is
            // -5. A pointer past the left edge gives more than 1, capped at -20.
            autoScrollSpeed.value = when {
                pointerX.value < edgeZone ->
                    ((edgeZone - pointerX.value) / edgeZone).coerceIn(0.25f, 1f) * -maxAutoScrollSpeed
                // The right edge mirrors this with a positive speed measured from viewportWidth -
                // edgeZone. Outside both zones the speed returns to 0.
                pointerX.value > viewportWidth.value - edgeZone ->
                    ((pointerX.value - (viewportWidth.value - edgeZone)) / edgeZone).coerceIn(0.25f, 1f) * maxAutoScrollSpeed
                else -> 0f
            }
        }
    }
    // The library takes the callbacks by position: start, end, cancel, then drag.
    detectDragGesturesAfterLongPress(onDragStart, onDragEnd, onDragCancel, onDrag)
}
