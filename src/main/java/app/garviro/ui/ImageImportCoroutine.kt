/*
 * Imports picked URIs into the collage session and mirrors each stage in the view model's uiState:
 * progress, the resulting image list, the selection, an error message and an analytics event.
 * SourceImportLauncher reports each processed item through a callback that rewrites
 * importProgress. When append is true, the shown list is cleared during the import. On success
 * with at least one new image, the given jobs are cancelled and joined before the original images
 * are deleted. On cancellation or failure, the original list is put back.
 */
package app.garviro.ui

import android.net.Uri
import android.util.Log
import app.collage.model.CollageExportMessage
import app.collage.model.CollageImage
import app.collage.model.CollageMode
import app.collage.model.ImportProgress
import app.image.importer.SourceImportLauncher
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.update

internal suspend fun imageImportCoroutine(
    ui: GarviRoViewModel,
    uris: List<Uri>,
    append: Boolean,
    currentImages: List<CollageImage>,
    originalImages: List<CollageImage>,
    jobRef: Job?,
    scopeCaptured: Job?,
) {
    // Resets state before any work: progress is set to 0 of uris.size, the old error is cleared
    // and exporting is switched off.
    ui.uiState.update {
        it.copy(
            images = if (append) emptyList() else it.images,
            importProgress = ImportProgress.Importing(0, uris.size, 0, 0),
            errorMessage = null,
            collageState = CollageExportMessage,
            isExporting = false,
        )
    }
    try {
        val sessionId = ui.uiState.value.sessionId
        val importResult = SourceImportLauncher(ui.sessions, sessionId, uris) { done, total, imported, skipped ->
            ui.uiState.update { it.copy(importProgress = ImportProgress.Importing(done, total, imported, skipped)) }
        }.importSources()
        // If append imported nothing, the originals return instead of an empty list. Otherwise new
        // images go first and the list is cut to 9: 4 new plus 7 current keeps the 4 new and the
        // first 5 current.
        val nextImages = if (append && importResult.images.isEmpty()) {
            originalImages
        } else {
            (importResult.images + currentImages).take(9)
        }
        Log.d(
            "GarviRoPicker",
            "PickerDiag import_complete success=${importResult.images.size} failed=${importResult.failures.size} final_count=${nextImages.size}",
        )
        // An existing selection is kept. Without one, Grid mode selects the first image and other
        // modes select nothing.
        ui.uiState.update {
            it.copy(
                images = nextImages,
                selectedImageId = it.selectedImageId
                    ?: if (it.editorConfig.mode == CollageMode.Grid) nextImages.firstOrNull()?.id
                    else null,
                importProgress = ImportProgress.Finished(importResult.images.size, importResult.failures.size),
                errorMessage = when {
                    // No failures gives no message. One image left asks for more, none left asks
                    // for a new pick, and otherwise the skipped count is shown.
                    importResult.failures.isEmpty() -> null
                    nextImages.size == 1 ->
                        "部分图片无法使用，已保留 1 张，请继续添加图片进行拼接"

                    nextImages.isEmpty() -> "所选图片暂时无法使用，请重新选择"
                    else -> "${importResult.failures.size} 张图片无法使用，已跳过"
                },
            )
        }
        val size = nextImages.size
        // Buckets the final count for analytics: for example, 5 images report 4_6.
        val countRange = when {
            size == 1 -> "1"
            size in 2..3 -> "2_3"
            size in 4..6 -> "4_6"
            else -> "7_9"
        }
        ui.analytics.reportEvent("collage_images_selected", mapOf("count_range" to countRange))
        ui.reloadPreview()
        // Without append, or with nothing imported, the old images are still in use, so deletion
        // is skipped.
        if (!append || importResult.images.isEmpty()) return
        // The previous images were replaced: stop the pending jobs, then release the old images.
        jobRef?.cancelAndJoin()
        scopeCaptured?.cancelAndJoin()
        ui.sessions.deleteImages(originalImages)
    } catch (cancelled: CancellationException) {
        Log.d("GarviRoPicker", "PickerDiag import_cancelled")
        // Restores the originals if they had been cleared, resets progress and reloads the
        // preview.
        ui.uiState.update { current ->
            current.copy(
                images = if (append) originalImages else current.images,
                importProgress = ImportProgress.Idle,
                errorMessage = "已取消导入",
            )
        }
        ui.reloadPreview()
        // Rethrowing keeps the coroutine cancelled instead of letting the caller continue as if
        // the import had finished.
        throw cancelled
    } catch (error: Throwable) {
        Log.d("GarviRoPicker", "PickerDiag import_failed category=${error::class.java.simpleName}")
        // Any other error is absorbed here. State is restored as on cancel, and the error's
        // message, or a generic fallback, is shown.
        ui.uiState.update {
            it.copy(
                images = if (append) originalImages else it.images,
                importProgress = ImportProgress.Idle,
                errorMessage = error.message ?: "导入失败",
            )
        }
        ui.reloadPreview()
    }
}
