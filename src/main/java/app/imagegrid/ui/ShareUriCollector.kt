package app.imagegrid.ui

import app.imagegrid.data.GalleryPublisher
import app.imagegrid.model.PublishResult
import java.io.File

/**
 * Writes the tiles at the given indices of shareOutput to the gallery again.
 */
internal class ShareUriCollector(
    private val images: Set<Int>,
    private val shareOutput: List<File>,
    private val thumbnailCache: GalleryPublisher,
) {
    fun collect(): PublishResult = thumbnailCache.publishTo(shareOutput, images.toList())
}
