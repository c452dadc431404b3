/*
 * Renders the screen body for the padding it is given, choosing on each composition between the
 * result view and the editor from the current UI state. Editor callbacks are bound straight to
 * view-model methods, so user edits flow back into the view model, which updates the state this
 * class reads.
 */
@file:Suppress("UNCHECKED_CAST")

package app.imagegrid.ui

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.valvono.screen.LaunchPickerAction
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

internal class CategoryListRecomposeUpdate(private val viewModel: ImageGridViewModel, private val uiState: State<ImageGridUiState>, private val launcher: ManagedActivityResultLauncher<*, *>) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Reading uiState.value here ties recomposition to state changes. The launcher is cast to
        // accept any input so LaunchPickerAction can wrap it, and both branches get the same
        // padding.
        if (uiState.value.showResult) ResultContent(uiState.value, Modifier.padding(padding)) else EditorContent(uiState.value, LaunchPickerAction(launcher as ManagedActivityResultLauncher<Any?, *>, 5), viewModel::setSpec, viewModel::setAspectMode, viewModel::updateTransform, viewModel::resetTransform, viewModel::openRecentProject, viewModel::removeRecentProject, viewModel::cancelPickedImageProcessing, Modifier.padding(padding))
    }
}
