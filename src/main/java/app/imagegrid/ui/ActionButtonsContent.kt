/*
 * Draws one text button for the image grid dialog; whichever label it shows, clicking it hides the
 * dialog and reloads the view model through DialogDismissAction.
 */
package app.imagegrid.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

class ActionButtonsContent(
    private val viewModel: ImageGridViewModel,
    private val dialogVisible: MutableState<Boolean>,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        // Kind 0 picks the first button content; every other value falls through to the second.
        when (kind) {
            0 -> TextButton(
                onClick = DialogDismissAction(viewModel, dialogVisible, 0),
                content = ButtonLambdas.first
            )

            else -> TextButton(
                onClick = DialogDismissAction(viewModel, dialogVisible, 1),
                content = ButtonLambdas.second
            )
        }
    }
}
