/*
 * Suspend block for LaunchedEffect that animates the scroll back to offset 0 only when
 * shouldScroll was true when it was built; otherwise it returns at once.
 */
package app.qrcode.ui

import androidx.compose.foundation.ScrollState
import kotlinx.coroutines.CoroutineScope

/**
 * 将内容滚动回顶部的挂起效果。
 */
internal class ScrollToTopEffect(
    private val shouldScroll: Boolean,
    private val scrollState: ScrollState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (shouldScroll) {
            scrollState.animateScrollTo(0)
        }
    }
}
