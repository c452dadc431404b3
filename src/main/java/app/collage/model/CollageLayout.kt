/*
 * Names a layout by id and label, with a list of cells whose element type is unchecked.
 */
package app.collage.model

data class CollageLayout(
    val id: String,
    val label: String,
    val cells: List<*>
)
