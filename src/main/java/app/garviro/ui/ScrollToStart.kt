/*
 * Suspends while the given scroll state jumps, without animation, to offset zero.
 */
package app.garviro.ui

import androidx.compose.foundation.ScrollState

private suspend fun scrollToStart(scrollState: ScrollState) {
    scrollState.scrollTo(0)
}
