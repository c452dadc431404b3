package app.imagegrid.model

/**
 * Framing of the image in the crop frame: zoom, and the pan as a fraction of the frame size.
 */
data class GridSettings(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
)
