package app.image.importer

import app.collage.model.CollageImage

/**
 * Groups the successfully imported images with the failures from one batch.
 */
data class ImportResult(val images: List<CollageImage>, val failures: List<ImportFailure>)
