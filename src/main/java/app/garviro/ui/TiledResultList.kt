/*
 * Builds the body of a lazy list that previews a tall result image in horizontal slices, one list
 * item per slice. Each item loads its slice from the file asynchronously through produceState.
 * While loading it shows a spinner, on failure it shows a label, and once ready it shows the
 * bitmap. When the bitmap is replaced or the item leaves composition, the ready state's dispose is
 * called.
 */
package app.garviro.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import java.io.File
import kotlin.math.min

internal class TiledResultList(
    private val itemCount: Int,
    private val tileSize: Int,
    private val file: File
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Items are keyed by their index, so each slice's loaded state stays tied to its position
        // in the list.
        scope.items(
            count = itemCount,
            key = { index -> index },
        ) { index ->
            // Each item previews a 2048-row slice of the result image.
            val startY = index * 2048
            // tileSize clamps the last slice. For example, with tileSize 5000, item 2 runs from
            // row 4096 to 5000 instead of 6144.
            val endY = min(startY + 2048, tileSize)
            // The file path and the row range are the keys, so a change to any of them restarts
            // the region load.
            val state by produceState<TilePreviewState>(
                initialValue = TilePreviewState.Loading,
                key1 = file.absolutePath,
                key2 = startY,
                key3 = endY,
            ) { value = loadRegionPreview(file, startY, endY) }

            when (val current = state) {
                TilePreviewState.Loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(180.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(
                            color = AppColors.progressColor,
                            strokeWidth = 2.dp,
                        )
                    }
                }

                is TilePreviewState.Failed -> {
                    resultPreviewFailure(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(180.dp)
                            .background(PreviewBackgroundColor),
                        label = current.message,
                    )
                }

                is TilePreviewState.Ready -> {
                    val bitmap = current.bitmap
                    // This effect is keyed on the bitmap, so dispose runs for the old state when a
                    // new bitmap replaces it or the item leaves composition.
                    DisposableEffect(bitmap) {
                        onDispose {
                            current.dispose()
                        }
                    }
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = "长图成品第 ${index + 1} 段",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(bitmap.width.toFloat() / bitmap.height.coerceAtLeast(1)),
                        contentScale = ContentScale.FillWidth,
                    )
                }
            }
        }
    }
}
