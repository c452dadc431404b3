/*
 * Holds one read-only snapshot of the image grid screen: the chosen image and preview, export
 * settings, progress flags, per-tile save results, the user message and recent projects.
 */
package app.imagegrid.ui

import android.graphics.Bitmap
import android.net.Uri
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportResult
import app.imagegrid.model.ExportSpec
import app.imagegrid.model.GridSelection
import app.imagegrid.model.GridSettings

/**
 * Every field is a val, so each change makes a new instance through copy; savedByIndex and
 * failedIndices use tile positions.
 */
data class ImageGridUiState(
    val image: GridSelection?,
    val preview: Bitmap?,
    val spec: ExportSpec,
    val mode: ExportMode,
    val transform: GridSettings,
    val isWorking: Boolean,
    val exportResult: ExportResult?,
    val savedByIndex: Map<Int, Uri>,
    val failedIndices: Set<Int>,
    val temporaryShareUris: List<Uri>,
    val hadPartialSave: Boolean,
    val usedDecodeFallback: Boolean,
    val previewGapRatio: Float,
    val estimatedTileWidth: Int,
    val estimatedTileHeight: Int,
    val isPublishing: Boolean,
    val showResult: Boolean,
    val message: String?,
    val recentProjects: List<SplitProjectEntry>,
)
