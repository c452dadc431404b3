package app.garviro.ui

import android.graphics.Bitmap
import android.net.Uri
import app.collage.model.CollageEditorConfig
import app.collage.model.CollageExportMessage
import app.collage.model.CollageImage
import app.collage.model.CollageState
import app.collage.model.ImportProgress
import app.collage.model.LayoutCatalog
import app.collage.model.RenderPlan

/**
 * UI state of the image collage screen.
 *
 * sessionId is blank until the import session exists; replaced is true once the current result
 * is saved, and savedUri is where it went.
 */
data class GarviRoState(
    val editorConfig: CollageEditorConfig,
    val layout: LayoutCatalog,
    val sessionId: String = "",
    val images: List<CollageImage> = emptyList(),
    val selectedImageId: String? = null,
    val importProgress: ImportProgress = ImportProgress.Idle,
    val collageState: CollageState = CollageExportMessage,
    val renderPlan: RenderPlan? = null,
    val preview: Bitmap? = null,
    val previewError: String? = null,
    val loading: Boolean = false,
    val saving: Boolean = false,
    val replaced: Boolean = false,
    val hasError: Boolean = false,
    val savedUri: Uri? = null,
    val errorMessage: String? = null,
    val isExporting: Boolean = false,
) {
    val sessionReady: Boolean get() = sessionId.isNotBlank()
    val config: CollageEditorConfig get() = editorConfig
    val isSaved: Boolean get() = replaced
    val isSaving: Boolean get() = saving
    val isLoading: Boolean get() = loading
}

typealias GarviRoUiState = GarviRoState
