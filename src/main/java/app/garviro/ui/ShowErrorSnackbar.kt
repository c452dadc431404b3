/*
 * Shows a snackbar whose text is the string returned by saveCollage(null).
 */
package app.garviro.ui

import androidx.compose.material3.SnackbarHostState
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun showErrorSnackbar(snackbarState: SnackbarHostState, viewModel: GarviRoViewModel) {
    // Suspends until the snackbar is dismissed.
    snackbarState.showSnackbar(viewModel.saveCollage(null))
}
