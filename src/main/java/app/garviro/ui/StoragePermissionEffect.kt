/*
 * Starts the export of a finished collage and marks the state as exporting, so a repeated call
 * returns early. Below Android Q it asks for storage permission first. On newer versions it saves
 * directly and shows the resulting message in a snackbar.
 */
package app.garviro.ui

import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import app.collage.model.SuccessState
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.flow.update

internal suspend fun storagePermissionEffect(
    viewModel: GarviRoViewModel,
    snackbarHost: SnackbarHostState,
    permissionLauncher: ManagedActivityResultLauncher<String, *>,
    uiState: State<GarviRoState>
) {
    // Nothing happens unless the collage has finished successfully.
    val success = uiState.value.collageState as? SuccessState ?: return
    if (uiState.value.isExporting) return
    viewModel.uiState.update { it.copy(isExporting = true) }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        permissionLauncher.launch(success.result.file.name)
    } else {
        val message = viewModel.saveCollage(null)
        snackbarHost.showSnackbar(message)
    }
}
