/*
 * When target differs from currentState and an index is pending, scrolls to one step before that
 * index. It then clears the pending index and records target, so a repeat call with the same
 * target returns immediately.
 */
package app.pdftools.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlin.math.roundToInt

internal class ScrollToIndexEffect(
    private val target: String,
    private val currentState: MutableState<String?>,
    private val pendingState: MutableState<Int?>,
    private val scrollState: ScrollState,
    private val step: Float
) { suspend operator fun invoke() {
    if (currentState.value == target) return
    val index = pendingState.value ?: run {
        pendingState.value = null
        currentState.value = target
        return
    }
    // With index 3 and step 120f this gives 2 × 120 = 240 px, while index 0 or 1 clamps to 0.
    val done = ((index - 1).coerceAtLeast(0) * step).roundToInt()
    scrollState.scrollTo(done)
    pendingState.value = null
    currentState.value = target
}
}
