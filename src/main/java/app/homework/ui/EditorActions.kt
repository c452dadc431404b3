package app.homework.ui

import app.imagegrid.model.GridSettings
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

/**
 * Callback of the image grid crop canvas: each pan, zoom or double-tap reset reports the new
 * transform to the view model.
 */
class EditorActions(private val viewModel: ImageGridViewModel) : (GridSettings) -> Unit {
    override fun invoke(transform: GridSettings) {
        viewModel.updateTransform(transform)
    }
}
