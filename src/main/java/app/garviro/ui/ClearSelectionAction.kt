/*
 * Handles a tap on an image tile. If the tile is the current selection, it clears the selection,
 * resets offset to 0, index and column to -1, and reports deselection. It then forwards the id to
 * onPick.
 */
package app.garviro.ui

import androidx.compose.runtime.MutableState
import app.collage.model.CollageImage

internal class ClearSelectionAction(
    private val item: CollageImage,
    private val onSelect: (Boolean) -> Unit,
    private val onPick: (String) -> Unit,
    private val selectedKey: MutableState<String?>,
    private val offsetState: MutableState<Float>,
    private val indexState: MutableState<Int>,
    private val columnState: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        val id = item.id
        if (selectedKey.value == id) {
            selectedKey.value = null
            offsetState.value = 0f
            indexState.value = -1
            columnState.value = -1
            onSelect(false)
        }
        // onPick runs for every tap, selected or not, after any reset.
        onPick(id)
    }
}
