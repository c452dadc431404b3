package app.homework.ui

import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

/**
 * A screen action on its view model; kind selects the call. Kind 4 generates the image grid's
 * temporary share images.
 */
class ViewModelAction(private val viewModel: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (viewModel as ImageGridViewModel).reload()
        }
    }
}
