/*
 * If the settling flag is set, waits 140 ms and then calls finishDrag with commit true, passing
 * the controller and every drag state. Because delay is cancellable, cancelling the calling
 * coroutine during the wait means finishDrag never runs.
 */
package app.pdftools.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.homework.ui.ViewModelActionRef
import kotlinx.coroutines.delay

internal class AutoHideEffect(
    private val visibleState: MutableState<Boolean>,
    private val controller: ViewModelActionRef,
    private val offsetState: MutableState<Int>,
    private val scaleState: MutableState<Int>,
    private val indexState: MutableState<Int?>,
    private val dragState: MutableState<Uri?>,
    private val pageState: MutableState<Float>,
    private val heightState: MutableState<Float>,
    private val flagState: MutableState<Float>
) { suspend operator fun invoke() {
    if (visibleState.value) {
        delay(140)
        // Constructor names differ from finishDrag's parameters. offsetState goes in as dragIndex,
        // scaleState as targetIndex, pageState as dragOffsetX, heightState as pointerX and
        // flagState as autoScrollSpeed, while visibleState also serves as settling.
        finishDrag(
            onMove = controller,
            dragIndex = offsetState,
            targetIndex = scaleState,
            movedToIndex = indexState,
            draggedItem = dragState,
            dragOffsetX = pageState,
            settling = visibleState,
            pointerX = heightState,
            autoScrollSpeed = flagState,
            commit = true
        )
    }
}
}
