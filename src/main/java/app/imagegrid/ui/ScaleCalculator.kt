package app.imagegrid.ui

import app.imagegrid.model.ExportSpec

/**
 * Gap between two cells of the WeChat Moments grid, as a fraction of the cell size.
 */
object ScaleCalculator {
    fun calculate(spec: ExportSpec): Double = if (spec.columns >= 3) 0.04 else 0.03
}
