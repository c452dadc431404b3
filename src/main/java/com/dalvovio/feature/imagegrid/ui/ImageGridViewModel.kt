package com.dalvovio.feature.imagegrid.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appcontext.ContextHolder
import app.classid.ComponentArgs
import gridlayout.VideoStateListener
import gridmodel.ExportMode
import gridmodel.ExportOutcome
import gridmodel.ExportSpec
import gridmodel.GridSelection
import gridmodel.GridSettings
import app.imagegrid.ui.ImageGridUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import projects.ImageGridRepository
import scale.ScaleCalculator
import thumbnail.ThumbnailGenerator

/**
 * 拼图页面 ViewModel。
 * 负责状态变更、异步预览刷新、图片保存，以及最近项目记录的维护。
 */
class ImageGridViewModel(
    private val projects: ImageGridRepository,
    private val settingsStore: ThumbnailGenerator,
    private val fileStorage: ScaleCalculator,
    private val gridLayoutCalculator: VideoStateListener,
    private val imageDecoder: ComponentArgs,
    private val thumbnailCache: ContextHolder
) : ViewModel() {

    // 可写状态与对外只读状态。
    private val mutableState = MutableStateFlow(
        ImageGridUiState(
            null, null, ExportSpec.NINE_GRID, ExportMode.MOMENTS_WINDOW, GridSettings(), false, null,
            emptySet(), emptyMap(), emptyList(), false, false, 0.04f, 0, 0, false, false, null, emptyList()
        )
    )
    val state: StateFlow<ImageGridUiState> = mutableState.asStateFlow()

    private var updateJob: Job? = null
    private var loadJob: Job? = null

    init {
        // 加载最近项目列表。
        viewModelScope.launch {
            mutableState.update { it.copy(recentProjects = projects.loadRecentProjects()) }
        }
    }

    /**
     * 保存项目记录并刷新最近项目列表。
     */
    private suspend fun recordProject(image: GridSelection, state: ImageGridUiState, outcome: ExportOutcome) {
        // Any failure is swallowed, so the recent list stays as it was and the caller never sees
        // an error.
        try {
            projects.saveProject(image, state.spec, state.mode, state.settings, outcome)
            // The whole list is reloaded after saving, so its order and contents come from the
            // repository.
            mutableState.update { it.copy(recentProjects = projects.loadRecentProjects()) }
        } catch (e: Exception) {
            // 记录失败时忽略。
        }
    }

    /** 清空当前生成的切片。 */
    fun resetState() {
        mutableState.update { current ->
            current.copy(tiles = emptyList())
        }
    }

    /** 应用 UI 状态更新，并触发预览重新生成。 */
    fun applyUpdate(change: (ImageGridUiState) -> ImageGridUiState) {
        // The change is applied first, then every derived export and tile field is reset and the
        // cell size recomputed, so results from older parameters never survive an edit.
        mutableState.update { current ->
            computeGridSize(
                change(current).copy(
                    exportResult = null,
                    selectedTiles = emptySet(),
                    tileBitmaps = emptyMap(),
                    tiles = emptyList(),
                    isPreviewReady = false,
                    showExportResult = false,
                )
            )
        }
        // Only the newest update may publish tiles; an earlier generation finishing late would
        // otherwise overwrite tiles for newer settings.
        updateJob?.cancel()
        updateJob = viewModelScope.launch {
            // Read after the update above, so the snapshot already holds the new parameters; with
            // no image the preview simply stays not ready.
            val snapshot = mutableState.value
            val image = snapshot.image ?: return@launch
            val tiles = settingsStore.generateTiles(image, snapshot.spec, snapshot.mode, snapshot.settings)
            mutableState.update { it.copy(tiles = tiles, isPreviewReady = true) }
        }
    }

    /** 开始保存拼图图片。 */
    fun startLoading() {
        val snapshot = mutableState.value

        val currentImage = snapshot.image ?: return
        if (snapshot.isWorking) return

        // A pending preview and any earlier save are both stopped before this save is recorded.
        updateJob?.cancel()
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            recordProject(currentImage, snapshot, ExportOutcome.DEFAULT)
        }
    }

    /** 生成当前拼图的临时图片。 */
    fun reload() {
        val snapshot = mutableState.value

        val currentImage = snapshot.image ?: return
        if (snapshot.isWorking) return

        updateJob?.cancel()
        // Only the preview job is cancelled here; the new job replaces loadJob.
        loadJob = viewModelScope.launch {
            settingsStore.generateTempImage(currentImage, snapshot)
        }
    }

    /** 隐藏导出结果提示。 */
    fun clearResult() {
        mutableState.update { it.copy(showExportResult = false) }
    }

    /** 根据当前图片与拼图参数计算单个格子的尺寸。 */
    fun computeGridSize(state: ImageGridUiState): ImageGridUiState {
        // Without an image the cell size is 0 by 0.
        val image = state.image ?: return state.copy(gridWidth = 0, gridHeight = 0)
        return try {
            // Cell size comes from the first cell only, e.g. bounds 0..360 by 0..480 give 360 by
            // 480.
            val bounds = gridLayoutCalculator.calculateLayout(
                image.width, image.height, state.spec, state.mode, state.settings
            ).cells.first().bounds
            state.copy(gridWidth = bounds.right - bounds.left, gridHeight = bounds.bottom - bounds.top)
        } catch (e: IllegalArgumentException) {
            state.copy(gridWidth = 0, gridHeight = 0)
        }
    }

    override fun onCleared() {
        // 页面销毁时释放预览位图。
        mutableState.value.preview?.recycle()
        super.onCleared()
    }
}
