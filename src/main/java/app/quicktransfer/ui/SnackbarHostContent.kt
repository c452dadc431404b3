package app.quicktransfer.ui

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

// Snackbar host slot shared by several screens; screenIndex tells which screen it belongs to.
class SnackbarHostContent(val snackbarHostState: SnackbarHostState, val screenIndex: Int) {
    @Composable
    operator fun invoke() {
        // Shows whatever snackbars are queued on the shared state and renders nothing while that
        // queue is empty.
        SnackbarHost(hostState = snackbarHostState)
    }
}
