package app.collage.model

/**
 * Gap between grid cells: none, or the standard gap.
 */
enum class GridSpacing { None, Standard }
