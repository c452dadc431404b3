/*
 * Wraps back-press handling as a no-argument function so it can be handed over as a callback; each
 * call forwards the scope, view model, back action, UI state and snackbar host to handleBackPress.
 */
package app.imagegrid.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import kotlinx.coroutines.CoroutineScope

class RequestBackFunction(
    private val scope: CoroutineScope,
    private val viewModel: ImageGridViewModel,
    private val onBack: () -> Unit,
    private val state: State<ImageGridUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        handleBackPress(scope, viewModel, onBack, state, snackbarHostState)
    }
}
