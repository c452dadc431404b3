/*
 * Shows any pending message from the UI state in a snackbar, and clears the message in the view
 * model only after showSnackbar returns when the snackbar is dismissed.
 */
package deviceinfo.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.deviceinfo.ui.DeviceInfoViewModel
import kotlinx.coroutines.flow.update

suspend fun SnackbarMessageEffect(uiState: State<DeviceInfoUiState>, snackbarHostState: SnackbarHostState, vm: DeviceInfoViewModel) {
    uiState.value.message?.let { message ->
        snackbarHostState.showSnackbar(message = message)
        vm.state.update { it.copy(message = null) }
    }
}
