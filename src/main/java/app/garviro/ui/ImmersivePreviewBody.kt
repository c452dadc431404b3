/*
 * Shows the live collage preview in one of three ways. It draws the bitmap scaled by the zoom
 * state when one exists, shows a spinner while loading, and otherwise shows the empty state sized
 * by the image count.
 */
package app.garviro.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import app.theme.AppColors

@Composable
fun ImmersivePreviewBody(
    bitmap: Bitmap?,
    scale: State<Float>,
    state: GarviRoState,
    onResult: (GarviRoResult) -> Unit,
) {
    if (bitmap != null) {
        // Scales the preview layer with the current zoom value
        val layerBlock = remember<GraphicsLayerScope.() -> Unit>(scale) {
            {
                // Reading scale.value inside the layer block lets zoom changes update the layer
                // without recomposing the Image.
                scaleX = scale.value
                scaleY = scale.value
            }
        }
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "拼图实时预览",
            modifier = Modifier.fillMaxSize().graphicsLayer(layerBlock),
            contentScale = ContentScale.Fit,
        )
    } else if (state.isLoading) {
        // A non-null bitmap takes priority, so the spinner shows only while no preview exists yet.
        CircularProgressIndicator(color = AppColors.accent)
    } else {
        // Reached when there is no bitmap and nothing is loading; onResult is passed through for
        // the empty state's actions.
        previewEmptyState(state.images.size, onResult)
    }
}
