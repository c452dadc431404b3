package app.collage.model

/**
 * Grid layouts the editor offers; each layout's cells list the number of images per row.
 */
object LayoutCatalog {
    val layouts: List<CollageLayout> = listOf(
        CollageLayout("grid_2", "两列", listOf(2, 2, 2, 2, 2)),
        CollageLayout("grid_3", "三列", listOf(3, 3, 3)),
    )

    fun find(id: String?): CollageLayout? = layouts.firstOrNull { it.id == id }
}
