package app.imagegrid.model

import app.imagegrid.ui.SplitProjectEntry

/**
 * A recent project restored for editing: its image with the grid settings it was left with.
 */
data class DraftEntry(
    val project: SplitProjectEntry,
    val image: GridSelection,
    val spec: ExportSpec,
    val mode: ExportMode,
    val transform: GridSettings,
)
