/*
 * Shows the pending archive-detail message in a snackbar, then clears both the message and the
 * share URI from the view model's state.
 */
package app.valvono.screen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.valvono.ui.DocumentScanArchiveDetailViewModel
import kotlinx.coroutines.flow.update

internal suspend fun archiveDetailSnackbarEffect(
    state: State<ArchiveDetailUiState>,
    snackbarHostState: SnackbarHostState,
    model: DocumentScanArchiveDetailViewModel,
) {
    val msg = state.value.message ?: return
    snackbarHostState.showSnackbar(msg)
    // Clearing runs only after showSnackbar returns, so the message stays in state while it is
    // displayed.
    model.mutableUiState.update {
        it.copy(
            message = null,
            shareUri = null,
        )
    }
}
