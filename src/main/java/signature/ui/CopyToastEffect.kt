/*
 * Shows a snackbar naming copyLabel when showCopyToast is set, suspending until the snackbar is
 * dismissed.
 */
package signature.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun CopyToastEffect(
    snackbarHostState: SnackbarHostState,
    uiState: State<SignatureUiState>,
) {
    if (uiState.value.showCopyToast) {
        snackbarHostState.showSnackbar("已复制 ${uiState.value.copyLabel}")
    }
}
