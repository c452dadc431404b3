/*
 * Shares the rendered poster by writing it to a cache file and handing it, with the share text, to
 * the intent helper. A status message is shown when there is no poster or when sharing fails.
 */
package app.settings.share

import app.core.StringResources
import com.dalvovio.feature.settings.share.ShareAppViewModel
import kotlinx.coroutines.flow.update

internal class SharePosterTask(
    private val viewModel: ShareAppViewModel,
) {
    suspend fun run() {
        // State is read once, so the text that gets shared is the one present when the task began.
        val uiState = viewModel.mutableUiState.value
        val bitmap = uiState.posterBitmap
        if (bitmap == null) {
            viewModel.setStatusMessage(
                viewModel.context.getString(StringResources.share_app_poster_failed)
            )
            return
        }
        viewModel.mutableUiState.update { it.copy(isPreparingShare = true) }
        try {
            val file = PosterCacheWriter(viewModel, bitmap).write()
            viewModel.shareIntentHelper.shareImage(
                context = viewModel.context,
                text = uiState.shareText,
                file = file,
                chooserTitle = viewModel.context.getString(StringResources.share_app_chooser_card),
            )
        } catch (e: Exception) {
            viewModel.setStatusMessage(
                viewModel.context.getString(StringResources.share_app_share_failed)
            )
        } finally {
            // Reset in finally, so the preparing flag clears even after an exception.
            viewModel.mutableUiState.update { it.copy(isPreparingShare = false) }
        }
    }
}
