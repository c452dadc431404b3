package app.imagegrid.ui

/**
 * One entry of the recent projects list.
 */
data class SplitProjectEntry(
    val projectId: String,
    val name: String,
    val updatedAt: Long,
)
