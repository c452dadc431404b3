/*
 * Immutable snapshot that the share screen reads: loading and busy flags, poster data and bitmap,
 * share texts, and a pending message.
 */
package app.settings.share

import android.graphics.Bitmap

data class ShareAppUiState(
    val isLoading: Boolean,
    val enabled: Boolean,
    val poster: PosterContent,
    val landingUrl: String,
    val shareTitle: String,
    val shareText: String,
    val posterBitmap: Bitmap?,
    val isPreparingShare: Boolean,
    val isSavingPoster: Boolean,
    val message: String?,
)
