/*
 * Describes one source image with its size, EXIF orientation, rotation, flip and transform, and
 * derives the width and height it displays at.
 */
package app.collage.model

import java.io.File

data class CollageImage(
    val id: String,
    val sourceFile: File,
    val displayName: String,
    val mimeType: String,
    val sourceWidth: Int,
    val sourceHeight: Int,
    val exifOrientation: Int,
    val rotationDegrees: Int,
    val isFlipped: Boolean,
    val usesImageDecoder: Boolean,
    val transform: ImageTransform = ImageTransform()
) {
    // A quarter turn swaps the source width and height.
    val displayWidth: Int
        get() = if (rotationDegrees == 90 || rotationDegrees == 270) sourceHeight else sourceWidth

    /**
     * Only exactly 90 or 270 swaps: a 4000x3000 source at 270 gives a height of 4000, while 180 or
     * -90 keeps 3000.
     */
    val displayHeight: Int
        get() = if (rotationDegrees == 90 || rotationDegrees == 270) sourceWidth else sourceHeight
}
