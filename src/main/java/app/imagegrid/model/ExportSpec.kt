package app.imagegrid.model

/**
 * How many tiles the image is cut into: columns by rows.
 */
enum class ExportSpec(val label: String, val columns: Int, val rows: Int) {
    FOUR_GRID("四宫格", 2, 2),
    NINE_GRID("九宫格", 3, 3);

    /** Width part of the crop frame's aspect ratio. */
    val aspectWidth: Int get() = columns

    /** Height part of the crop frame's aspect ratio. */
    val aspectHeight: Int get() = rows

    /** Number of tiles a save produces. */
    fun count(): Int = columns * rows

    fun imageCount(): Int = count()
}
