package app.collage.model

/**
 * Zoom and offset of an image inside its cell; the default shows the image unchanged.
 */
data class ImageTransform(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
)
