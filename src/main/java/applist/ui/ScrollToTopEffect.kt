/*
 * Jumps the list to its first item at zero offset, without animation.
 */
package applist.ui

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun ScrollToTopEffect(listState: LazyListState) {
    listState.scrollToItem(index = 0, scrollOffset = 0)
}
