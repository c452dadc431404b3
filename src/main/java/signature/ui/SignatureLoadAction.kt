/*
 * Asks the view model to reload signature data for the package named in the UI state.
 */
package signature.ui

import androidx.compose.runtime.State
import com.dalvovio.feature.signature.ui.SignatureViewModel

internal class SignatureLoadAction(private val viewModel: SignatureViewModel, private val uiState: State<SignatureUiState>, private val branch: Int) : Function0<Unit> {
    override fun invoke() {
        when (branch) {
            0 -> {
        // Reads uiState.value at call time, not at construction, so the newest package name is
        // used.
        viewModel.load(uiState.value.packageName)

            }
            else -> {
        viewModel.load(uiState.value.packageName)

            }
        }
    }
}
