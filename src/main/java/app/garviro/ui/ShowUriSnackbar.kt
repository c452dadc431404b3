/*
 * Shows a snackbar with the message returned when saveCollage is given this uri.
 */
package app.garviro.ui

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.dalvovio.feature.garviro.ui.GarviRoViewModel

internal suspend fun showUriSnackbar(snackbarState: SnackbarHostState, viewModel: GarviRoViewModel, uri: Uri) {
    snackbarState.showSnackbar(viewModel.saveCollage(uri))
}
