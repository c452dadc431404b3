package app.imagegrid.model

import android.net.Uri
import java.io.File

/**
 * The picked image, copied into the app: width and height are its displayed size, after the
 * EXIF rotation of rotationDegrees.
 */
data class GridSelection(
    val uri: Uri,
    val file: File,
    val width: Int,
    val height: Int,
    val rotationDegrees: Int,
)
