/*
 * Click handler that first sets the dialog's visibility state to false and then asks the view
 * model to reload.
 */
package app.imagegrid.ui

import androidx.compose.runtime.MutableState
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

class DialogDismissAction(
    private val viewModel: ImageGridViewModel,
    private val dialogVisible: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        dialogVisible.value = false
        viewModel.reload()
    }
}
