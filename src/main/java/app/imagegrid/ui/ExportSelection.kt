package app.imagegrid.ui

import java.io.File

/**
 * The tile files of the last cut, from which failed tiles are saved again.
 */
data class ExportSelection(val shareOutput: List<File>)
