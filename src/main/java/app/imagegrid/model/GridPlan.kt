package app.imagegrid.model

import android.graphics.Rect

/**
 * The crop frame in source pixels and one cell per tile, in row order, also in source pixels.
 */
data class GridPlan(
    val frame: Rect,
    val cells: List<GridCell>,
)

data class GridCell(val index: Int, val bounds: Rect)
