package app.imagegrid.model

import java.io.File

/**
 * The tile files of one cut, in grid order. usedDecodeFallback is true when the image had to be
 * decoded whole at a reduced size instead of region by region.
 */
data class ExportResult(
    val files: List<File>,
    val usedDecodeFallback: Boolean,
) {
    val tiles: List<File> get() = files
}
