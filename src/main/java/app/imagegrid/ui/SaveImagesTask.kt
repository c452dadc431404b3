package app.imagegrid.ui

import app.imagegrid.data.GridImageDecoder
import app.imagegrid.model.ExportResult
import app.imagegrid.model.GridPlan
import app.imagegrid.model.GridSelection

/**
 * Cuts the image into its tile files with the decoder. Runs blocking I/O.
 */
internal class SaveImagesTask(
    private val decoder: GridImageDecoder,
    private val selection: GridSelection,
    private val plan: GridPlan,
) {
    fun run(): ExportResult = decoder.saveImages(selection, plan)
}
