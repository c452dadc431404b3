package app.collage.model

/**
 * Where a cell is drawn in the rendered collage, in output pixels.
 */
data class CellDestination(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
)
