/*
 * Lays out the poster preview card inside a BoxWithConstraints, sizing it to the largest 9:16
 * rectangle that fits. It then fills the card with a loading placeholder, the rendered poster
 * bitmap or a failure message, depending on the state it was built with.
 */
package app.settings.share

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.StringResources
import app.theme.AppColors

internal class PosterStageContent(
    private val state: ShareAppUiState,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Fit a 9:16 poster into the available space.
        val posterWidth = minOf(scope.maxWidth, scope.maxHeight * (9f / 16f))
        // Height follows from the chosen width, so the 9:16 ratio holds. For example, with a 360 x
        // 560 dp limit, the width is min(360, 560 x 9/16 = 315) = 315, and the height is 315 /
        // (9/16) = 560, so the height limit is what binds.
        val posterHeight = posterWidth / (9f / 16f)
        // The shadow and the clip both use corners with the PosterInset radius, so the drop shadow
        // follows the same rounded outline as the clipped white surface.
        val shape = RoundedCornerShape(PosterInset)
        Box(
            modifier = Modifier
                .width(posterWidth)
                .height(posterHeight)
                .shadow(
                    elevation = 16.dp,
                    shape = shape,
                    ambientColor = AppColors.Shadow.copy(alpha = 0.10f),
                    spotColor = AppColors.Shadow.copy(alpha = 0.14f),
                )
                .clip(RoundedCornerShape(PosterInset))
                .background(AppColors.Surface),
            contentAlignment = Alignment.Center,
        ) {
            // The cases are checked in order: while isLoading is true, the placeholder shows even
            // if a bitmap is already set. The failure text appears only when loading has finished
            // and no bitmap exists.
            when {
                state.isLoading -> PosterLoadingPlaceholder()
                state.posterBitmap != null -> Image(
                    bitmap = state.posterBitmap.asImageBitmap(),
                    contentDescription = stringResource(StringResources.share_app_preview_label),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )
                else -> Text(
                    text = stringResource(StringResources.share_app_poster_failed),
                    modifier = Modifier.padding(32.dp),
                    color = AppColors.SecondaryText,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
