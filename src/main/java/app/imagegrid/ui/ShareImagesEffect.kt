/*
 * Shares the temporary image URIs held in the UI state. It does nothing when there are none, and
 * otherwise resets the view model state after every attempt.
 */
package app.imagegrid.ui

import android.content.ActivityNotFoundException
import android.content.Context
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel

class ShareImagesEffect(
    private val context: Context,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ImageGridViewModel,
    private val state: State<ImageGridUiState>
) {
    suspend fun invoke() {
        if (state.value.temporaryShareUris.isEmpty()) return
        try {
            shareImages(context, state.value.temporaryShareUris)
        } catch (_: ActivityNotFoundException) {
            snackbarHostState.showSnackbar("未找到可接收多张图片的应用")
        } finally {
            viewModel.resetState()
        }
    }
}
