package app.imagegrid.model

import android.net.Uri

/**
 * Result of writing tiles to the gallery: the gallery uri of each saved tile index, and the
 * indices that failed.
 */
data class PublishResult(
    val savedByIndex: Map<Int, Uri>,
    val failedIndices: Set<Int>,
)
