package app.pdftools.ui

import androidx.compose.runtime.MutableState
import app.homework.ui.ViewModelActionRef
import kotlinx.coroutines.delay

internal class AutoHideEffect(
    private val visibleState: MutableState<Boolean>,
    private val controller: ViewModelActionRef,
    private val offsetState: MutableState<Float>,
    private val scaleState: MutableState<Float>,
    private val indexState: MutableState<Int>,
    private val dragState: MutableState<Any?>,
    private val pageState: MutableState<Any?>,
    private val heightState: MutableState<Float>,
    private val flagState: MutableState<Boolean>
) { suspend operator fun invoke() {
    if (visibleState.value) {
        // Acts only if visibleState is true when invoked. After the 140 ms wait it finishes the
        // drag without checking the flag again.
        delay(140)
        finishDrag(
            pdf = controller,
            draggedIndex = offsetState,
            dragOffset = scaleState,
            dropIndex = indexState,
            hoverIndex = dragState,
            dragPosition = pageState,
            isEditingVisiblePermission = visibleState,
            dragOffsetY = heightState,
            scrollEnabled = flagState,
            delay = true
        )
    }
}
}
