/*
 * Resets drag state after a short exit animation, but only when animateOut is set.
 */
package app.garviro.ui

import androidx.compose.runtime.MutableState
import app.homework.ui.ViewModelAction
import app.quicktransfer.ui.ActionsLambda
import kotlinx.coroutines.delay

internal suspend fun updateDialogState2(
    animateOut: MutableState<Boolean>,
    onClose2: (Boolean) -> Unit,
    dragOffsetX: ActionsLambda,
    dragOffsetY: ViewModelAction,
    loadError: MutableState<Int>,
    itemDurationMillis: MutableState<Int>,
    loadProgress: MutableState<String?>,
    diff: MutableState<Float>,
    inputValue: MutableState<Float>,
    progressVisible: MutableState<Float>,
    selectedIndex: MutableState<Int>
) {
    // If animateOut is false, nothing resets and the delay is skipped.
    if (!animateOut.value) return
    // Waits 140 ms first; this delay is cancellable, so cancelling the coroutine here means
    // resetDrag never runs.
    delay(140L)
    // Passes clearDropIndex = true, so this reset also clears the drop index.
    resetDrag(onClose2, dragOffsetX, dragOffsetY, loadError, itemDurationMillis, loadProgress, diff, animateOut, inputValue, progressVisible, selectedIndex, clearDropIndex = true)
}
