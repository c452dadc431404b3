/*
 * Holds the image-grid screen state in one MutableStateFlow and exposes it read-only as state.
 * Setting changes go through applyUpdate, which clears export outcomes, recomputes the estimated
 * tile size and restarts the preview refresh in updateJob. Import, save, temporary image and draft
 * loading run in loadJob and hand a captured snapshot to helper actions. Most of these actions
 * take the snapshot first and return early while isWorking is set. Recent projects are reloaded
 * from the repository at start, after recording a project and after a removal.
 */
package com.dalvovio.feature.imagegrid.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.net.Uri
import app.imagegrid.data.GalleryPublisher
import app.imagegrid.data.GridImageDecoder
import gridlayout.GridLayoutCalculator
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportOutcome
import app.imagegrid.model.ExportSpec
import app.imagegrid.model.GridSelection
import app.imagegrid.model.GridSettings
import app.imagegrid.ui.ExportImagesContinuation
import app.imagegrid.ui.ExportSelection
import app.imagegrid.ui.ImageGridUiState
import app.imagegrid.ui.PreviewRefreshLoop
import app.imagegrid.ui.ResetGridStateLambda
import app.imagegrid.ui.SplitProjectEntry
import app.imagegrid.ui.UpdateAdjustmentsAction
import app.imagegrid.ui.generateTempImage
import app.imagegrid.ui.importImage
import app.imagegrid.ui.reloadDraftPreview
import app.imagegrid.ui.saveImagesAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import projects.ImageGridRepository
import app.imagegrid.ui.ScaleCalculator
import thumbnail.ThumbnailGenerator

/**
 * 拼图页面 ViewModel。
 * 负责状态变更、异步预览刷新、图片保存，以及最近项目记录的维护。
 */
class ImageGridViewModel(
    internal val projectRepository: ImageGridRepository,
    internal val settingsStore: ThumbnailGenerator,
    private val fileStorage: ScaleCalculator,
    internal val gridLayoutCalculator: GridLayoutCalculator,
    internal val imageDecoder: GridImageDecoder,
    internal val thumbnailCache: GalleryPublisher
) : ViewModel() {

    // 可写状态与对外只读状态。
    internal val mutableState = MutableStateFlow(
        ImageGridUiState(
            null, null, ExportSpec.NINE_GRID, ExportMode.MOMENTS_WINDOW, GridSettings(), false, null,
            emptyMap(), emptySet(), emptyList(), false, false, 0.04f, 0, 0, false, false, null, emptyList()
        )
    )
    val state: StateFlow<ImageGridUiState> = mutableState.asStateFlow()

    /**
     * Job of the running preview refresh; it is cancelled before each import, save, temporary
     * image, draft load or start-over.
     */
    internal var updateJob: Job? = null
    /**
     * Job of the current import, save, temporary image, draft load or retry;
     * cancelPickedImageProcessing cancels it.
     */
    private var loadJob: Job? = null

    init {
        // 加载最近项目列表。
        viewModelScope.launch {
            // The recent list is read once at construction; after that it changes only through
            // recordProject and removeRecentProject.
            mutableState.update { it.copy(recentProjects = projectRepository.loadRecentProjects()) }
        }
    }

    /**
     * 保存项目记录并刷新最近项目列表。
     */
    internal suspend fun recordProject(image: GridSelection, state: ImageGridUiState, outcome: ExportOutcome) {
        try {
            // Spec, mode and transform come from the passed state, not the current one, so the
            // record follows the caller's snapshot even if the settings changed meanwhile.
            projectRepository.saveProject(image, state.spec, state.mode, state.transform, outcome)
            mutableState.update { it.copy(recentProjects = projectRepository.loadRecentProjects()) }
        } catch (e: Exception) {
            // 记录失败时忽略。
        }
    }

    /** 清空当前生成的切片。 */
    fun resetState() {
        // Only the share uris are cleared; the image, preview and export result stay.
        mutableState.update { current ->
            current.copy(temporaryShareUris = emptyList())
        }
    }

    /** 应用 UI 状态更新，并触发预览重新生成。 */
    fun applyUpdate(change: (ImageGridUiState) -> ImageGridUiState) {
        // Every change also drops the previous export's result, failed indices, saved tiles, share
        // uris and result prompt, so these fields never describe other settings than the current
        // ones; the tile estimate is then recomputed from the changed state.
        mutableState.update { current ->
            computeGridSize(
                change(current).copy(
                    exportResult = null,
                    failedIndices = emptySet(),
                    savedByIndex = emptyMap(),
                    temporaryShareUris = emptyList(),
                    showResult = false,
                )
            )
        }
        // Only the newest update is kept as the draft; an earlier one still waiting is dropped.
        updateJob?.cancel()
        updateJob = viewModelScope.launch { PreviewRefreshLoop(this@ImageGridViewModel)() }
    }

    /** 开始保存拼图图片。 */
    fun startLoading() {
        // The snapshot is taken before any job is cancelled, and the save works from it.
        val snapshot = mutableState.value

        val currentImage = snapshot.image ?: return
        // A running job blocks a second save instead of being replaced by it.
        if (snapshot.isWorking) return

        // Both the preview refresh and any earlier load are cancelled, so only this save writes to
        // the state.
        updateJob?.cancel()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            saveImagesAction(currentImage, snapshot)
        }
    }

    /** 生成当前拼图的临时图片。 */
    fun reload() {
        val snapshot = mutableState.value

        val currentImage = snapshot.image ?: return
        if (snapshot.isWorking) return

        updateJob?.cancel()
        loadJob = viewModelScope.launch {
            // The temporary image is built from the snapshot taken above, not from later state.
            generateTempImage(snapshot, currentImage)
        }
    }

    /** 隐藏导出结果提示。 */
    fun clearResult() {
        mutableState.update { it.copy(showResult = false) }
    }

    /** 根据当前图片与拼图参数计算单个格子的尺寸。 */
    fun computeGridSize(state: ImageGridUiState): ImageGridUiState {
        val image = state.image ?: return state.copy(estimatedTileWidth = 0, estimatedTileHeight = 0)
        return try {
            // The estimate is the size of the plan's first cell; for example first bounds left 0,
            // right 360, top 0, bottom 480 give a 360 by 480 tile.
            val bounds = gridLayoutCalculator.plan(
                image.width, image.height, state.spec, state.mode, state.transform
            ).cells.first().bounds
            state.copy(estimatedTileWidth = bounds.right - bounds.left, estimatedTileHeight = bounds.bottom - bounds.top)
        } catch (e: IllegalArgumentException) {
            state.copy(estimatedTileWidth = 0, estimatedTileHeight = 0)
        }
    }

    /** Imports the first picked image; nothing happens when the picker was cancelled. */
    fun onPickedPhotos(uris: List<Uri>) {
        // Further uris are ignored, and an empty list returns before any job is cancelled.
        val uri = uris.firstOrNull() ?: return
        updateJob?.cancel()
        loadJob?.cancel()
        loadJob = viewModelScope.launch { importImage(uri) }
    }

    /** Asks the screen to take a photo with the camera into a new file. */
    fun capturePhoto() {
        // The uri comes from the repository; publishing it in cameraRequest is what makes the
        // screen start the capture.
        cameraRequest.value = projectRepository.createCaptureUri()
    }

    /** Uri the screen should capture a photo into, or null. */
    val cameraRequest = MutableStateFlow<Uri?>(null)

    /** Called by the screen with the outcome of a capture it was asked for. */
    fun onPhotoCaptured(uri: Uri, success: Boolean) {
        // The request is cleared first, whether or not the capture worked, so the screen does not
        // start it again.
        cameraRequest.value = null
        // A successful capture is imported through the same path as a picked photo.
        if (success) onPickedPhotos(listOf(uri))
    }

    fun clearMessage() {
        mutableState.update { it.copy(message = null) }
    }

    /** Leaves the result and clears the image, then runs next, e.g. to pick a new image. */
    fun startOver(next: () -> Unit) {
        // Does nothing while isWorking is set, and next is then not run either.
        if (mutableState.value.isWorking) return
        updateJob?.cancel()
        // The preview bitmap is recycled before its reference is dropped from the state.
        mutableState.value.preview?.recycle()
        mutableState.update {
            // With image set to null, computeGridSize sets the tile estimate to 0 by 0.
            computeGridSize(
                it.copy(
                    image = null,
                    preview = null,
                    exportResult = null,
                    savedByIndex = emptyMap(),
                    failedIndices = emptySet(),
                    temporaryShareUris = emptyList(),
                    showResult = false,
                    hadPartialSave = false,
                    usedDecodeFallback = false,
                )
            )
        }
        // next runs synchronously, after the state has been cleared.
        next()
    }

    /** Stops importing or saving; the screen goes back to where it was. */
    fun cancelPickedImageProcessing() {
        loadJob?.cancel()
        // The busy flags are cleared here directly, without waiting for the cancelled job.
        mutableState.update { it.copy(isWorking = false, isPublishing = false) }
    }

    fun setSpec(spec: ExportSpec) {
        // The preview gap ratio follows the chosen spec, taken from ScaleCalculator.calculate and
        // converted to Float.
        applyUpdate { it.copy(spec = spec, previewGapRatio = ScaleCalculator.calculate(spec).toFloat()) }
    }

    fun setAspectMode(mode: ExportMode) {
        applyUpdate { it.copy(mode = mode) }
    }

    fun updateTransform(transform: GridSettings) {
        // Only the scale and the two offsets of the given settings are passed on to the change.
        applyUpdate(UpdateAdjustmentsAction(transform.scale, transform.offsetX, transform.offsetY))
    }

    fun resetTransform() {
        applyUpdate(ResetGridStateLambda)
    }

    /** Opens a recent project with the settings it was left with. */
    fun openRecentProject(project: SplitProjectEntry) {
        if (mutableState.value.isWorking) return
        updateJob?.cancel()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val draft = try {
                // The draft is read on the IO dispatcher.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    projectRepository.loadDraft(project.projectId)
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other failure changes only the message, which asks the user to pick an image
                // again.
                mutableState.update { it.copy(message = "草稿已失效，请重新选择图片") }
                return@launch
            }
            // reloadDraftPreview runs only after a successful read.
            reloadDraftPreview(draft)
        }
    }

    fun removeRecentProject(project: SplitProjectEntry) {
        // This job is not stored in loadJob, so later imports or saves do not cancel a removal.
        viewModelScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                projectRepository.removeProject(project.projectId)
            }
            // The list is reloaded after the removal, so the removed project no longer appears.
            mutableState.update { it.copy(recentProjects = projectRepository.loadRecentProjects()) }
        }
    }

    /** Saves again only the tiles that failed to reach the gallery. */
    fun retryFailedSave() {
        val snapshot = mutableState.value
        val result = snapshot.exportResult ?: return
        // There is nothing to retry without an export result or failed indices, and nothing starts
        // while a job runs.
        if (snapshot.isWorking || snapshot.failedIndices.isEmpty()) return
        loadJob = viewModelScope.launch {
            // The continuation gets the files of the last export result and the snapshot holding
            // the failed indices.
            ExportImagesContinuation(this@ImageGridViewModel, ExportSelection(result.files), snapshot)()
        }
    }

    /** Records the project with how its export ended, then refreshes the recent list. */
    internal suspend fun loadGrid(uri: GridSelection, previousState: ImageGridUiState, exportOutcome: ExportOutcome) {
        // Delegates to recordProject, so a failure here is ignored as it is there.
        recordProject(uri, previousState, exportOutcome)
    }

    override fun onCleared() {
        // 页面销毁时释放预览位图。
        mutableState.value.preview?.recycle()
        super.onCleared()
    }
}
