package app.homework.ui

import app.rewardads.ScreenActionHandler
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Detects double taps on a page and hands them to the zoom action.
 */
internal class PageTapCoroutine(
    private val scaleState: MutableState<Float>,
    private val offsetXState: MutableState<Float>,
    private val offsetYState: MutableState<Float>
) {
    suspend fun invoke(scope: PointerInputScope) {
        // This suspends for as long as the pointer input runs. Only double taps have a handler, so
        // single taps and long presses do nothing here.
        scope.detectTapGestures(
            onDoubleTap = ScreenActionHandler(4, scaleState, offsetXState, offsetYState)::invoke
        )
    }
}
