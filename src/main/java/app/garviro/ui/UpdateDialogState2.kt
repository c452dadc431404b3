package app.garviro.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun updateDialogState2(
    animateOut: MutableState<Boolean>,
    onClose2: (Boolean) -> Unit,
    dragOffsetX: EventLogger,
    dragOffsetY: ViewModelAction,
    loadError: MutableState<Boolean>,
    itemDurationMillis: MutableState<String?>,
    loadProgress: MutableState<Float>,
    diff: MutableState<Boolean>,
    inputValue: MutableState<Boolean>,
    progressVisible: MutableState<Boolean>,
    selectedIndex: MutableState<Int>
) {
    // Does nothing unless the dialog is animating out.
    if (!animateOut.value) return
    // A 140 ms wait lets the exit animation play before everything is reset.
    delay(140L)
    resetDrag(onClose2, dragOffsetX, dragOffsetY, loadError, itemDurationMillis, loadProgress, diff, animateOut, inputValue, progressVisible, selectedIndex, notifyClose = true)
}
