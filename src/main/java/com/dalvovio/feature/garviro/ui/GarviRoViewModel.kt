/*
 * Keeps the collage editor screen's state in one MutableStateFlow and turns user actions into
 * state changes and background jobs. Editing calls (options, reorder, removal, import) first
 * discard any finished collage through clearCollage, which bumps generation, and then reload the
 * preview. Export results are written only while the generation they started under is still
 * current. Separate job handles and a preview request counter let newer work cancel or outrank
 * older work. Saving is serialized by a mutex, and deleting a file that is being saved is put off
 * through pendingDeletes until the save ends.
 */
package com.dalvovio.feature.garviro.ui

import analytics2.EventReporter
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.ContextHolder
import app.garviro.ui.clearCachedFile
import app.garviro.ui.GarviRoStateUpdate
import app.garviro.ui.GarviRoState as ImageCollageUiState
import app.garviro.ui.imageImportCoroutine
import app.garviro.ui.openCollageEntry
import app.garviro.ui.PreviewLoader
import app.garviro.ui.saveCollageToFile
import app.garviro.ui.SaveToUriCoroutine
import app.garviro.ui.CollageModeSelectedTracker
import app.garviro.ui.GridSpacingSelectedTracker
import app.garviro.ui.SaveCollageCoroutine
import app.garviro.ui.exportCollage
import app.garviro.ui.trackShareClick
import app.collage.model.CollageImage
import app.collage.model.CollageLayout
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.collage.model.AspectRatio
import app.collage.model.CollageEditorConfig
import app.collage.model.CollageExportMessage
import app.collage.model.CollageMode
import app.collage.model.CollageResult
import app.collage.model.EditorPreset
import app.collage.model.FailedState
import app.collage.model.GridSpacing
import app.collage.model.LayoutCatalog
import app.collage.model.RunningState
import app.collage.model.SuccessState
import app.collage.render.CollageRenderer
import app.image.importer.ClearEntryCoroutine
import app.image.importer.ImageImporter
import app.image.importer.SessionException
import R.TaskHandler

/**
 * Dependencies and most state are internal, which lets the top-level helpers that are handed this
 * view model read and change them.
 */
class GarviRoViewModel(
    internal val sessions: ImageImporter,
    internal val imageStore: TaskHandler,
    internal val dispatcher: ContextHolder,
    internal val analytics: EventReporter,
) : ViewModel() {
    /**
     * Starting state: long mode, high preset, square aspect ratio, no layout chosen, no grid
     * spacing, and a background of -1, whose ARGB bits are all set (opaque white).
     */
    internal val uiState = MutableStateFlow(
        ImageCollageUiState(
            editorConfig = CollageEditorConfig(
                mode = CollageMode.Long,
                preset = EditorPreset.High,
                aspectRatio = AspectRatio.Square,
                layoutId = null,
                gridSpacing = GridSpacing.None,
                backgroundArgb = -1,
            ),
            layout = LayoutCatalog,
        ),
    )
    /**
     * Read-only view for the UI; every write goes through uiState.
     */
    val uiStateFlow = uiState.asStateFlow()

    // Bumped whenever the current collage is discarded, so that running exports can tell they are stale.
    internal var generation = 0L
    /**
     * Running import; importUris ignores new picks while it is active, and cancelImport cancels
     * it.
     */
    internal var importJob: Job? = null
    /**
     * Running preview load; reloadPreview and clearImages cancel it before starting or clearing.
     */
    internal var loadJob: Job? = null
    /**
     * Running export; generateAndSave skips while it is active, and clearCollage, cancelExport and
     * a replacing import cancel it.
     */
    internal var pendingJob: Job? = null
    /**
     * Incremented by each reloadPreview and handed to PreviewLoader, so two quick reloads carry
     * ids 1 and 2 and the older one can be told apart.
     */
    internal var loadRequestId = 0L
    /**
     * Taken with tryLock, so a second save returns a busy message at once instead of waiting.
     */
    internal val saveGuard = Mutex()

    // File that is being written to the gallery right now; it must not be deleted until the save ends.
    internal var currentFile: File? = null
    /**
     * Files that clearCollage dropped while they were currentFile; the save's finally block
     * deletes them.
     */
    internal val pendingDeletes = mutableSetOf<File>()
    /**
     * clearCollage never deletes a file in this set, and a non-empty set makes onCleared defer
     * deletion.
     */
    internal val skippedFiles = mutableSetOf<File>()

    init {
        // Opens the collage entry as soon as the view model is created.
        viewModelScope.launch { openCollageEntry(this@GarviRoViewModel) }
    }

    /**
     * Renders a snapshot of the current images into a result file and publishes it, but only while
     * requestId still equals generation. The check is repeated after the long render: if
     * clearCollage ran meanwhile, the new file is deleted and nothing is published.
     */
    suspend fun exportCollage(requestId: Long) {
        if (requestId != generation) return
        val state = uiState.value
        // The plan comes from the state read at the start; later edits bump generation instead of
        // changing this export.
        val plan = CollageRenderer.buildPlan(state.images, state.editorConfig)
        updateIfCurrent(requestId) { it.copy(collageState = RunningState(0, "正在准备高清成品")) }
        try {
            val outputFile = sessions.createResultFile(state.sessionId)
            // The render may return a plan different from the one passed in; its size and
            // downgradeReason are what go into the result.
            val (file, finalPlan) = sessions.runTracked {
                saveCollageToFile(this, plan, state, outputFile, requestId)
            }
            if (requestId != generation) {
                file.delete()
                return
            }
            // Result holds the file, the final plan's width and height, the file's byte size and
            // the finish time.
            val result = CollageResult(
                file,
                finalPlan.width,
                finalPlan.height,
                file.length(),
                System.currentTimeMillis(),
                finalPlan.downgradeReason,
            )
            updateIfCurrent(requestId, GarviRoStateUpdate(result, 0))
            analytics.reportEvent("collage_export_success", emptyMap())
        } catch (error: SessionException) {
            if (requestId == generation) {
                updateIfCurrent(requestId) {
                    it.copy(collageState = FailedState("设备内存紧张，请稍后重试或减少图片数量"))
                }
                analytics.reportEvent("collage_export_failed", mapOf("category" to "memory_pressure"))
            }
        } catch (error: CancellationException) {
            updateIfCurrent(requestId) { it.copy(collageState = CollageExportMessage) }
        } catch (error: OutOfMemoryError) {
            updateIfCurrent(requestId) {
                it.copy(collageState = FailedState("可用内存不足，请减少图片数量后重试"))
            }
            analytics.reportEvent("collage_export_failed", mapOf("category" to "oom"))
        } catch (error: Throwable) {
            updateIfCurrent(requestId, GarviRoStateUpdate(error, 1))
            analytics.reportEvent("collage_export_failed", mapOf("category" to "other"))
        }
    }

    /**
     * Adds picked images up to nine in total, or replaces them all when replace is true. Nothing
     * happens for an empty list, while an import runs, or before the session is ready. Example: 6
     * existing images and 5 uris with one duplicate give 4 distinct, capacity 3, so 3 are
     * accepted.
     */
    fun importUris(uris: List<android.net.Uri>, replace: Boolean) {
        Log.d(
            "GarviRoPicker",
            "PickerDiag import_received count=${uris.size} replace=$replace session_ready=${uiState.value.sessionReady} import_active=${importJob?.isActive == true}",
        )
        if (uris.isEmpty() || importJob?.isActive == true || !uiState.value.sessionReady) return
        val currentImages = uiState.value.images
        // The current preview and export jobs are captured before launching and passed to the
        // import coroutine.
        val loadingJob = loadJob
        val pending = pendingJob
        if (replace) pending?.cancel()
        val existing = if (replace) emptyList() else currentImages
        // coerceAtLeast keeps capacity at zero when more than nine images already exist.
        val capacity = (9 - existing.size).coerceAtLeast(0)
        val accepted = uris.distinct().take(capacity)
        Log.d(
            "GarviRoPicker",
            "PickerDiag import_filtered received=${uris.size} accepted=${accepted.size} existing=${existing.size} remaining_capacity=$capacity",
        )
        // Returning here, before clearCollage, keeps a finished collage when nothing new fits.
        if (accepted.isEmpty()) return
        clearCollage()
        importJob = viewModelScope.launch {
            imageImportCoroutine(
                this@GarviRoViewModel,
                accepted,
                replace,
                existing,
                currentImages,
                loadingJob,
                pending,
            )
        }
    }

    fun clearCollage() {
        // The file is read before the update below replaces the SuccessState.
        val file = (uiState.value.collageState as? SuccessState)?.result?.file
        // Any export started under the old value now fails the generation check in
        // updateIfCurrent.
        generation += 1
        pendingJob?.cancel()
        uiState.update {
            it.copy(
                collageState = CollageExportMessage,
                replaced = false,
                hasError = false,
                savedUri = null,
            )
        }
        // A file being saved is only queued, since deleting it would break the save; others are
        // deleted in the background.
        if (file != null && file !in skippedFiles) {
            if (file == currentFile) pendingDeletes.add(file)
            else viewModelScope.launch { clearCachedFile(this@GarviRoViewModel, file) }
        }
    }

    /**
     * With no images the preview is cleared at once and no loader is launched.
     */
    fun reloadPreview() {
        loadJob?.cancel()
        val requestId = ++loadRequestId
        val state = uiState.value
        if (state.images.isEmpty()) {
            uiState.update { it.copy(preview = null, previewError = null, loading = false) }
            return
        }
        loadJob = viewModelScope.launch { PreviewLoader(this@GarviRoViewModel, state, requestId)() }
    }

    /**
     * Writes the finished collage to uri and returns the message to show the user.
     */
    suspend fun saveCollage(uri: Uri?): String {
        if (!saveGuard.tryLock()) return "正在保存，请稍候"
        val current = (uiState.value.collageState as? SuccessState)?.result ?: run {
            // The lock is released by hand here because this return comes before the try block.
            saveGuard.unlock()
            return "没有可保存的图片"
        }
        // Marking the file lets clearCollage defer its deletion while the save runs.
        currentFile = current.file
        uiState.update { it.copy(saving = true) }
        try {
            val mimeType = sessions.runTracked {
                SaveToUriCoroutine(
                    viewModel = this,
                    target = current,
                    uri = uri,
                )()
            }
            analytics.reportEvent("collage_save_success", emptyMap())
            // The collage may have been cleared or rebuilt during the save, so replaced and
            // savedUri are set only if the same file is still the result.
            uiState.update {
                val success = it.collageState as? SuccessState
                if (success?.result?.file == current.file)
                    it.copy(replaced = true, savedUri = mimeType)
                else it
            }
            // A result with a downgradeReason gets the message about the size being adjusted.
            return if (current.downgradeReason != null) {
                "图片较长，已自动优化尺寸并完整保存"
            } else "已保存图片"
        } catch (error: Throwable) {
            return error.message ?: "保存失败"
        } finally {
            // currentFile is cleared before pendingDeletes is checked, so a clearCollage after
            // this point deletes the file itself and nothing is deleted twice.
            currentFile = null
            uiState.update { it.copy(saving = false) }
            saveGuard.unlock()
            if (pendingDeletes.remove(current.file)) {
                viewModelScope.launch { clearCachedFile(this@GarviRoViewModel, current.file) }
            }
        }
    }

    /**
     * Discards the finished collage, applies the change to the editor config, then rebuilds the
     * preview from the new config.
     */
    fun updateOptions(transform: (CollageEditorConfig) -> CollageEditorConfig) {
        clearCollage()
        uiState.update {
            it.copy(
                editorConfig = transform(it.editorConfig),
                collageState = CollageExportMessage,
                replaced = false,
                hasError = false,
            )
        }
        reloadPreview()
    }

    fun updateIfCurrent(generation: Long, transform: (ImageCollageUiState) -> ImageCollageUiState) {
        // The parameter shadows the field, so this.generation is the current one. Example: an
        // export started at 3, an edit moves generation to 4, and the export's later updates are
        // dropped.
        if (generation == this.generation) uiState.update(transform)
    }

    /**
     * Editor actions: choosing the collage mode, and the grid actions (spacing and layout).
     */
    sealed interface Action {
        data class SelectMode(val mode: CollageMode) : Action

        sealed interface TileAction : Action {
            data class Spacing(val spacing: GridSpacing) : TileAction

            data class Layout(val layout: CollageLayout) : TileAction
        }
    }

    fun onAction(action: Action) {
        val config = uiState.value.editorConfig
        when (action) {
            is Action.SelectMode -> if (action.mode != config.mode) {
                updateOptions { it.copy(mode = action.mode) }
                viewModelScope.launch { CollageModeSelectedTracker(this@GarviRoViewModel, action.mode)() }
            }
            is Action.TileAction.Spacing -> if (action.spacing != config.gridSpacing) {
                updateOptions { it.copy(gridSpacing = action.spacing) }
                viewModelScope.launch { GridSpacingSelectedTracker(this@GarviRoViewModel, action.spacing)() }
            }
            is Action.TileAction.Layout -> updateOptions { it.copy(layoutId = action.layout.id) }
        }
    }

    /** Exports the collage of the current images; the screen saves it once it is ready. */
    fun generateAndSave() {
        // An export needs at least two images, and only one runs at a time.
        if (uiState.value.images.size < 2 || pendingJob?.isActive == true) return
        // The current generation becomes the request id that the export must still match when it
        // finishes.
        val requestId = generation
        pendingJob = viewModelScope.launch { exportCollage(this@GarviRoViewModel, requestId) }
    }

    /** Removes every image and deletes their copied source files. */
    fun clearImages() {
        // The old list is kept so the files are deleted after the state is already empty.
        val images = uiState.value.images
        if (images.isEmpty()) return
        loadJob?.cancel()
        clearCollage()
        uiState.update {
            it.copy(images = emptyList(), selectedImageId = null, preview = null, renderPlan = null, previewError = null, loading = false)
        }
        viewModelScope.launch { sessions.deleteImages(images) }
    }

    /** Stops a running import; the images from before it stay. */
    fun cancelImport() {
        importJob?.cancel()
    }

    /** Stops a running export; the state goes back to idle. */
    fun cancelExport() {
        pendingJob?.cancel()
    }

    /** Puts the images in the given order; the collage is rebuilt. */
    fun reorderImages(images: List<CollageImage>) {
        clearCollage()
        uiState.update { it.copy(images = images) }
        reloadPreview()
    }

    /** Removes one image from the collage and deletes its copied source file. */
    fun removeImage(imageId: String) {
        val image = uiState.value.images.firstOrNull { it.id == imageId } ?: return
        // The preview job is captured before reloadPreview replaces it and is passed, with the
        // removed image, to the cleanup coroutine.
        val loading = loadJob
        clearCollage()
        uiState.update { state ->
            val images = state.images.filter { it.id != imageId }
            state.copy(
                images = images,
                selectedImageId = if (state.selectedImageId == imageId) images.firstOrNull()?.id else state.selectedImageId,
            )
        }
        reloadPreview()
        viewModelScope.launch { SaveCollageCoroutine(loading, null, this@GarviRoViewModel, image)() }
    }

    /** Shares the finished collage through the system share sheet. */
    fun shareResult(context: Context) {
        // Without a finished collage there is nothing to share.
        val result = (uiState.value.collageState as? SuccessState)?.result ?: return
        viewModelScope.launch { trackShareClick(this@GarviRoViewModel) }
        // The authority is the package name plus ".fileprovider" and has to match the FileProvider
        // declared in the manifest.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", result.file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an Activity.
        context.startActivity(Intent.createChooser(intent, "分享拼图").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * viewModelScope is cancelled when the view model is cleared, so cleanup runs on the
     * importer's own scope. Deletion is deferred when a finished collage or skipped files exist,
     * and a blank session id skips cleanup.
     */
    override fun onCleared() {
        val sessionId = uiState.value.sessionId
        val deferDelete = uiState.value.collageState is SuccessState ||
            skippedFiles.isNotEmpty()
        if (!sessionId.isBlank()) {
            sessions.activeSessions.remove(sessionId)
            sessions.scope.launch(block = ClearEntryCoroutine(sessions, sessionId, deferDelete, null) as suspend CoroutineScope.() -> Unit)
        }
        super.onCleared()
    }

}
