/*
 * Holds the canvas size and cells to draw, keeping requestedWidth apart from width, plus an
 * optional downgradeReason.
 */
package app.collage.model

data class RenderPlan(
    val width: Int,
    val height: Int,
    val cells: List<RenderCell>,
    val requestedWidth: Int,
    val downgradeReason: String?
)
