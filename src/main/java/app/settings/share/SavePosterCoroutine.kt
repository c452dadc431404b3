/*
 * Saves the view model's current poster bitmap on the IO dispatcher, raising the isSavingPoster
 * flag for the duration, and reports the result through the view model's status message.
 */
package app.settings.share

import app.core.StringResources
import com.dalvovio.feature.settings.share.ShareAppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class SavePosterCoroutine(
    private val viewModel: ShareAppViewModel,
) {
    suspend fun savePoster() {
        val bitmap = viewModel.mutableUiState.value.posterBitmap
        // With no bitmap to save, the failure message is posted at once and the saving flag is
        // never raised.
        if (bitmap == null) {
            viewModel.setStatusMessage(viewModel.context.getString(StringResources.share_app_poster_failed))
            return
        }
        viewModel.mutableUiState.update { it.copy(isSavingPoster = true) }
        val saved: Boolean = withContext(Dispatchers.IO, SavePosterBitmapLambda(viewModel, bitmap, null) as suspend CoroutineScope.() -> Boolean)
        // The flag is cleared after the IO work returns, whether it succeeded or failed, and the
        // success or failure message is then chosen from the result.
        viewModel.mutableUiState.update { previous -> previous.copy(isSavingPoster = false) }
        viewModel.setStatusMessage(
            viewModel.context.getString(
                if (saved) StringResources.share_app_download_success else StringResources.share_app_download_failed,
            ),
        )
    }
}
