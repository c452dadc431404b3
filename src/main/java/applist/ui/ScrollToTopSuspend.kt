/*
 * Jumps the list to its first item immediately, without animation.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyListState

suspend fun ScrollToTopSuspend(listState: LazyListState) {
    listState.scrollToItem(0)
}
