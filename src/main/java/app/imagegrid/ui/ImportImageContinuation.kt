/*
 * Imports a picked image into the view model state. It clears earlier save results and share URIs,
 * then prepares the repository and loads the selection and its preview thumbnail on the IO
 * dispatcher. It frees the replaced preview and installs the image with nine-grid spec,
 * moments-window mode and default GridSettings, passing the new state through computeGridSize.
 * Cancellation is rethrown; other failures end the busy state with a message.
 */
package app.imagegrid.ui

import android.net.Uri
import app.imagegrid.model.ExportMode
import app.imagegrid.model.ExportSpec
import app.imagegrid.model.GridSettings
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 导入图片：加载选区、生成预览，并重置为默认的九宫格设置。 */
internal suspend fun ImageGridViewModel.importImage(uri: Uri) {
    val projectRepository = projectRepository
    // Stale per-tile save records and share URIs are cleared before loading, so they are gone even
    // if the import then fails.
    mutableState.update {
        it.copy(
            isWorking = true,
            message = null,
            savedByIndex = emptyMap(),
            failedIndices = emptySet(),
            temporaryShareUris = emptyList()
        )
    }
    try {
        projectRepository.prepare()
        val selection = withContext(Dispatchers.IO) { projectRepository.loadSelection(uri) }
        val preview = withContext(Dispatchers.IO) { settingsStore.generateThumbnail(selection, 1800) }
        // 回收被替换的旧预览图
        val previous = mutableState.value.preview
        // The identity check keeps the bitmap being installed from being recycled if the thumbnail
        // call returned the object already shown.
        if (previous != null && previous !== preview) {
            previous.recycle()
        }
        mutableState.getAndUpdate { current ->
            val defaultSpec = ExportSpec.NINE_GRID
            val defaultMode = ExportMode.MOMENTS_WINDOW
            val defaultTransform = GridSettings()
            computeGridSize(
                current.copy(
                    image = selection,
                    preview = preview,
                    spec = defaultSpec,
                    mode = defaultMode,
                    transform = defaultTransform,
                    isWorking = false,
                    exportResult = null,
                    savedByIndex = emptyMap(),
                    failedIndices = emptySet(),
                    temporaryShareUris = emptyList(),
                    showResult = false,
                    usedDecodeFallback = false,
                    previewGapRatio = ScaleCalculator.calculate(defaultSpec).toFloat(),
                    isPublishing = false,
                    hadPartialSave = false,
                )
            )
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        mutableState.update {
            it.copy(isWorking = false, message = exception.message ?: "图片导入失败")
        }
    }
}
