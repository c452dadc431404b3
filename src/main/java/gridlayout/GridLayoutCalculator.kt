package gridlayout

import android.graphics.Rect
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportSpec
import app.imagegrid.model.GridCell
import app.imagegrid.model.GridPlan
import app.imagegrid.model.GridSettings
import app.imagegrid.ui.ScaleCalculator
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Computes where the tiles of a nine-grid cut lie in the source image.
 *
 * The crop frame is the square the editor shows: the image covers it at scale 1, is zoomed by
 * settings.scale and moved by the offsets, which are fractions of the frame size.
 */
class GridLayoutCalculator {
    fun plan(
        width: Int,
        height: Int,
        spec: ExportSpec,
        mode: ExportMode,
        transform: GridSettings,
    ): GridPlan {
        require(width > 0 && height > 0) { "图片尺寸无效" }
        val frameSize = min(width, height) / transform.scale.coerceAtLeast(1f)
        val left = (width / 2f - frameSize / 2f - transform.offsetX * frameSize).coerceIn(0f, width - frameSize)
        val top = (height / 2f - frameSize / 2f - transform.offsetY * frameSize).coerceIn(0f, height - frameSize)
        val gapRatio = if (mode == ExportMode.MOMENTS_WINDOW) ScaleCalculator.calculate(spec).toFloat() else 0f
        val cellWidth = frameSize / (spec.columns + (spec.columns - 1) * gapRatio)
        val cellHeight = frameSize / (spec.rows + (spec.rows - 1) * gapRatio)
        require(cellWidth >= 1f && cellHeight >= 1f) { "图片太小，无法切图" }
        val cells = (0 until spec.rows).flatMap { row ->
            (0 until spec.columns).map { column ->
                val x = left + column * cellWidth * (1 + gapRatio)
                val y = top + row * cellHeight * (1 + gapRatio)
                GridCell(
                    row * spec.columns + column,
                    Rect(x.roundToInt(), y.roundToInt(), (x + cellWidth).roundToInt(), (y + cellHeight).roundToInt()),
                )
            }
        }
        val frame = Rect(left.roundToInt(), top.roundToInt(), (left + frameSize).roundToInt(), (top + frameSize).roundToInt())
        return GridPlan(frame, cells)
    }
}
