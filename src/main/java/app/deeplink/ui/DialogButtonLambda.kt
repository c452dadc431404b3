/*
 * Draws one of two dialog text buttons chosen by index. Index 0 gives the clear button, wired to
 * viewModel.clearHistory. Any other value gives the cancel button, wired to dismissClearHistory.
 */
package app.deeplink.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.dalvovio.feature.deeplink.ui.DeepLinkTesterViewModel

class DialogButtonLambda(private val viewModel: DeepLinkTesterViewModel, private val index: Int) {
    @Composable
    operator fun invoke() {
        when(index) {
            0 -> TextButton(
                content = ComposableSingletons2.clearButtonText,
                onClick = viewModel::clearHistory
            )
            else -> TextButton(
                content = ComposableSingletons2.cancelButtonText,
                onClick = viewModel::dismissClearHistory
            )
        }
    }
}
