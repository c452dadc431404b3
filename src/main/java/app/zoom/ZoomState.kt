package app.zoom

/** Zoom of a page preview: the scale (1x..6x) and the pan offsets, normalized by the maximum offset. */
data class ZoomState(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
)
