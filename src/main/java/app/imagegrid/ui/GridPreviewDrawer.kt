/*
 * Paints the grid preview. The picture is scaled to cover the canvas and shifted by the user
 * offset. It is then overlaid either with translucent masks over the gaps and the non-square
 * strips of each cell, or with thin lines at equal divisions. Only the source bitmap's size is
 * read; the pixels drawn come from gridImage.
 */
package app.imagegrid.ui

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import app.imagegrid.model.ExportMode
import kotlin.math.max
import kotlin.math.min

/** Draws the scaled image and the grid overlay of the preview. */
class GridPreviewDrawer(
    private val bitmap: Bitmap,
    private val state: ImageGridUiState,
    private val gridImage: ImageBitmap
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Cover fit times user zoom: a 600x400 bitmap on a 300x300 canvas gives max(0.5, 0.75) =
        // 0.75, so at scale 1 it is drawn at 450x300.
        val base = max(scope.size.width / bitmap.width, scope.size.height / bitmap.height) * state.transform.scale
        val width = bitmap.width * base
        val height = bitmap.height * base
        val overflowX = (width - scope.size.width).coerceAtLeast(0f)
        val overflowY = (height - scope.size.height).coerceAtLeast(0f)
        // Offset 0 centres the overflow: with 150 px of overflow, offsetX 0 gives left -75,
        // offsetX -1 gives 0 and offsetX 1 gives -150.
        val left = (-overflowX / 2f - state.transform.offsetX * overflowX / 2f).toInt()
        val top = (-overflowY / 2f - state.transform.offsetY * overflowY / 2f).toInt()

        scope.drawImage(
            image = gridImage,
            dstOffset = IntOffset(left, top),
            dstSize = IntSize(width.toInt(), height.toInt())
        )

        val columns = state.spec.columns
        val rows = state.spec.rows
        if (state.mode == ExportMode.MOMENTS_WINDOW) {
            // Solves width = columns*cell + (columns-1)*cell*ratio; for 300 px, 3 columns and
            // ratio 0.05, each cell is 300/3.1 ≈ 96.8 px and each gap is ≈ 4.8 px.
            val cellWidth = scope.size.width / (columns + (columns - 1) * state.previewGapRatio)
            val cellHeight = scope.size.height / (rows + (rows - 1) * state.previewGapRatio)
            val horizontalGap = cellWidth * state.previewGapRatio
            val verticalGap = cellHeight * state.previewGapRatio
            val maskColor = Color.White.copy(alpha = 0.72f)

            for (column in 1 until columns) {
                // The gap numbered column starts after that many cells and one fewer gaps.
                val x = column * cellWidth + (column - 1) * horizontalGap
                scope.drawRect(maskColor, Offset(x, 0f), Size(horizontalGap, scope.size.height))
            }
            for (row in 1 until rows) {
                val y = row * cellHeight + (row - 1) * verticalGap
                scope.drawRect(maskColor, Offset(0f, y), Size(scope.size.width, verticalGap))
            }

            val targetSide = min(cellWidth, cellHeight)
            // Only cells taller than wide are trimmed: equal halves of the excess are masked above
            // and below each row, so a centred square stays clear, while wider cells get no side
            // masks.
            if (cellHeight > targetSide) {
                repeat(rows) { row ->
                    val cellTop = row * (cellHeight + verticalGap)
                    val extra = (cellHeight - targetSide) / 2f
                    scope.drawRect(maskColor, Offset(0f, cellTop), Size(scope.size.width, extra))
                    scope.drawRect(
                        maskColor,
                        Offset(0f, cellTop + cellHeight - extra),
                        Size(scope.size.width, extra)
                    )
                }
            }
        } else {
            val gridColor = Color.White.copy(alpha = 0.9f)
            // Without gaps, 1.5 px lines are centred on each interior boundary; a single column or
            // row draws none.
            for (column in 1 until columns) {
                val x = scope.size.width * column / columns
                scope.drawRect(gridColor, Offset(x - 0.75f, 0f), Size(1.5f, scope.size.height))
            }
            for (row in 1 until rows) {
                val y = scope.size.height * row / rows
                scope.drawRect(gridColor, Offset(0f, y - 0.75f), Size(scope.size.width, 1.5f))
            }
        }
    }
}
