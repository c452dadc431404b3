package com.dalvovio.feature.garviro.ui

import analytics2.EventReporter
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dispatch.ContextHolder
import app.garviro.ui.ClearCachedFile
import app.garviro.ui.GarviRoStateUpdate
import editor.ImageCollageUiState
import app.garviro.ui.ImageImportCoroutine
import app.garviro.ui.OpenCollageEntry
import app.garviro.ui.PreviewLoader
import app.garviro.ui.SaveCollageToFile
import app.garviro.ui.SaveToUriCoroutine
import java.io.File
import java.util.concurrent.CancellationException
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
import model.LayoutCatalog
import app.collage.model.RunningState
import app.collage.model.SuccessState
import render.CollageRenderer
import app.image.importer.ClearEntryCoroutine
import app.image.importer.ImageImporter
import app.image.importer.SessionException
import R.TaskHandler

class GarviRoViewModel(
    internal val sessions: ImageImporter,
    internal val imageStore: TaskHandler,
    internal val dispatcher: ContextHolder,
    internal val analytics: EventReporter,
) : ViewModel() {
    internal val uiState = MutableStateFlow(
        ImageCollageUiState(
            editorConfig = CollageEditorConfig(
                mode = CollageMode.Long,
                preset = EditorPreset.High,
                aspectRatio = AspectRatio.Square,
                paperRatio = null,
                spacing = GridSpacing.None,
                backgroundColor = -1,
            ),
            layout = LayoutCatalog,
        ),
    )
    val uiStateFlow = uiState.asStateFlow()

    // Bumped whenever the current collage is discarded, so that running exports can tell they are stale.
    internal var generation = 0L
    internal var importJob: Job? = null
    internal var loadJob: Job? = null
    internal var pendingJob: Job? = null
    internal var loadRequestId = 0L
    internal val saveGuard = Mutex()

    // File that is being written to the gallery right now; it must not be deleted until the save ends.
    internal var currentFile: File? = null
    internal val pendingDeletes = mutableSetOf<File>()
    internal val skippedFiles = mutableSetOf<File>()

    init {
        viewModelScope.launch(block = OpenCollageEntry(this))
    }

    suspend fun exportCollage(requestId: Long) {
        // requestId is a generation value, so an export queued before the last clearCollage does
        // nothing.
        if (requestId != generation) return
        val state = uiState.value
        val plan = CollageRenderer.buildPlan(state.images, state.editorConfig)
        updateIfCurrent(requestId) { it.copy(collageState = RunningState(0, "正在准备高清成品")) }
        try {
            val outputFile = sessions.createOutputFile(state.sessionId)
            val (file, finalPlan) = sessions.runTracked(
                SaveCollageToFile(this, plan, state, outputFile, requestId),
            )
            // The collage may have been discarded while rendering; the new file then belongs to no
            // state and is deleted at once.
            if (requestId != generation) {
                file.delete()
                return
            }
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
            // A cancelled export resets to the idle message, but only while it is still current.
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

    fun importUris(uris: List<android.net.Uri>, replace: Boolean) {
        Log.d(
            "GarviRoPicker",
            "PickerDiag import_received count=${uris.size} replace=$replace session_ready=${uiState.value.sessionReady} import_active=${importJob?.isActive == true}",
        )
        if (uris.isEmpty() || importJob?.isActive == true || !uiState.value.sessionReady) return
        val currentImages = uiState.value.images
        // The running jobs are captured before clearCollage, which cancels pendingJob, so the
        // import coroutine receives the jobs that were active on entry.
        val loadingJob = loadJob
        val pending = pendingJob
        if (replace) pending?.cancel()
        val existing = if (replace) emptyList() else currentImages
        val capacity = (9 - existing.size).coerceAtLeast(0)
        // Duplicates are dropped before the cut to at most 9 images. For example, 6 existing
        // images and 5 picked uris with one repeat give 4 distinct uris, of which 3 are kept.
        val accepted = uris.distinct().take(capacity)
        Log.d(
            "GarviRoPicker",
            "PickerDiag import_filtered received=${uris.size} accepted=${accepted.size} existing=${existing.size} remaining_capacity=$capacity",
        )
        if (accepted.isEmpty()) return
        clearCollage()
        importJob = viewModelScope.launch(
            block = ImageImportCoroutine(
                viewModel = this,
                uris = accepted,
                replace = replace,
                existing = existing,
                previousImages = currentImages,
                loadingJob = loadingJob,
                pending = pending,
            ),
        )
    }

    fun clearCollage() {
        // The file is read before the state is reset below, because afterwards the SuccessState
        // holding it is gone.
        val file = (uiState.value.collageState as? SuccessState)?.result?.file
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
        if (file != null && file !in skippedFiles) {
            // A file that is being saved is only queued, because deleting it now would break the
            // write in progress; saveCollage deletes it when the save ends.
            if (file == currentFile) pendingDeletes.add(file)
            else viewModelScope.launch(block = ClearCachedFile(this, file))
        }
    }

    fun reloadPreview() {
        loadJob?.cancel()
        // Each reload gets a new id after the old job is cancelled, so only the newest load has a
        // matching id.
        val requestId = ++loadRequestId
        val state = uiState.value
        if (state.images.isEmpty()) {
            uiState.update { it.copy(preview = null, previewError = null, loading = false) }
            return
        }
        loadJob = viewModelScope.launch(block = PreviewLoader(this, state, requestId))
    }

    suspend fun saveCollage(uri: Uri): String {
        // tryLock does not wait: a second save returns a message at once. Every return after this
        // point must unlock, which is why the early return below unlocks by hand.
        if (!saveGuard.tryLock()) return "正在保存，请稍候"
        val current = (uiState.value.collageState as? SuccessState)?.result ?: run {
            saveGuard.unlock()
            return "没有可保存的图片"
        }
        currentFile = current.file
        uiState.update { it.copy(saving = true) }
        try {
            val mimeType = sessions.runTracked(
                SaveToUriCoroutine(
                    viewModel = this,
                    result = current,
                    uri = uri,
                ),
            )
            analytics.reportEvent("collage_save_success", emptyMap())
            uiState.update {
                val success = it.collageState as? SuccessState
                // The state is only marked as saved if the collage still holds the same file, so a
                // newer collage is not flagged by an older save.
                if (success?.result?.file == current.file)
                    it.copy(replaced = true, savedUri = mimeType)
                else it
            }
            return if (current.downgradeReason != null) {
                "图片较长，已自动优化尺寸并完整保存"
            } else "已保存图片"
        } catch (error: Throwable) {
            return error.message ?: "保存失败"
        } finally {
            currentFile = null
            uiState.update { it.copy(saving = false) }
            saveGuard.unlock()
            // The export file is deleted here, only after the lock is released, if clearCollage
            // ran during the save and deferred it through pendingDeletes.
            if (pendingDeletes.remove(current.file)) {
                sessions.decodeBounds(current.file)
            }
        }
    }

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
        // The parameter shadows the field; this.generation is the live value.
        if (generation == this.generation) uiState.update(transform)
    }

    override fun onCleared() {
        val sessionId = uiState.value.sessionId
        val deferDelete = uiState.value.collageState is SuccessState ||
            skippedFiles.isNotEmpty()
        if (!sessionId.isBlank()) {
            sessions.activeSessions.remove(sessionId)
            // This runs on sessions.scope because viewModelScope is cancelled when the ViewModel
            // is cleared.
            sessions.scope.launch(block = ClearEntryCoroutine(sessions, sessionId, deferDelete))
        }
        super.onCleared()
    }

}
