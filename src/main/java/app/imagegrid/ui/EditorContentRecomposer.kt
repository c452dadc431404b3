/*
 * Holds every argument EditorContent needs and passes them all in one call when invoked during
 * composition. The four CallbackDispatcher values are wrapped in lambdas that forward their single
 * argument.
 */
package app.imagegrid.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.valvono.screen.LaunchPickerAction
import app.quicktransfer.ui.CallbackDispatcher
import app.homework.ui.EditorActions
import app.settings.actions.ViewModelAction

internal class EditorContentRecomposer(
    private val editorState: ImageGridUiState,
    private val zoomState: LaunchPickerAction,
    private val sizeState: CallbackDispatcher,
    private val scrollState: CallbackDispatcher,
    private val actions: EditorActions,
    private val onReset: ViewModelAction,
    private val offsetState: CallbackDispatcher,
    private val scaleState: CallbackDispatcher,
    private val onSave: ViewModelAction,
    private val modifier: Modifier
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so their order must match EditorContent's parameters. Swapping
        // two CallbackDispatcher fields still compiles but sends events to the wrong handler.
        EditorContent(
            editorState, zoomState, { sizeState(it) }, { scrollState(it) }, actions, onReset,
            { offsetState(it) }, { scaleState(it) }, onSave, modifier
        )
    }
}
