/*
 * Installs long-press drag handling for reordering one collage image. Until invoke's scope is
 * cancelled, each gesture runs onDragStart once, then onDrag for every move, and finally either
 * onDragEnd or onDragCancel. All four handlers are built around the same MutableState objects, so
 * what DragStartHandler seeds is what DragOffsetHandler and the end callbacks read and reset.
 */
package app.garviro.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.input.pointer.PointerInputScope
import app.collage.model.CollageImage
import app.homework.ui.StateResetLambda
import app.homework.ui.ViewModelAction
import app.quicktransfer.ui.ActionsLambda

class ReorderDragGesture(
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
    private val layout: ActionsLambda,
    private val gestureState: ViewModelAction,
    private val viewportSize: MutableState<Int>,
    private val threshold: Float,
    private val maxOverscroll: Float,
    private val overscroll: MutableState<Float>,
) {
    suspend fun invoke(scope: PointerInputScope) {
        // The arguments are positional, so their order decides the mapping. In DragOffsetHandler,
        // dragDistance and itemOffsetX fill startX and currentX. overscroll fills contentWidth,
        // and the edge speed is written into settleOffset.
        scope.detectDragGesturesAfterLongPress(
            onDragStart = DragStartHandler(item, onReorder, items, index, itemSize, scrollState, haptics, draggedLabel, selectedIndex, insertIndex, dragDistance, dragActive, itemOffsetX, settleOffset),
            onDragEnd = StateResetLambda(settleOffset as MutableState<Any?>, dragActive as MutableState<Any?>, 6),
            onDragCancel = DragEndHandler(onReorder, layout, gestureState, selectedIndex, insertIndex, draggedLabel, dragDistance, dragActive, itemOffsetX, settleOffset, viewportSize),
            onDrag = DragOffsetHandler(dragDistance, itemOffsetX, items, itemSize, haptics, selectedIndex, insertIndex, threshold, maxOverscroll, overscroll, settleOffset),
        )
    }
}
