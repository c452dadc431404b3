/*
 * Supplies the top app bar actions. When images are loaded, it shows a transparent clickable
 * surface that clears the selection set.
 */
package app.garviro.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

internal class TopAppBarActions(
    private val selectionState: MutableState<Set<Int>>,
    private val uiState: State<GarviRoState>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(columnScope: RowScope) {
        with(columnScope) {
            // The function returns before emitting anything, so no action appears while the image
            // list is empty.
            if (uiState.value.images.isEmpty()) return
            // The click lambda is remembered per selectionState, so it stays the same across
            // recompositions.
            Surface(
                onClick = remember(selectionState) { { selectionState.value = emptySet() } },
                color = Color.Transparent,
                content = ComposableSingletons2.topBarActionContent
            )
        }
    }
}
