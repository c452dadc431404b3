/*
 * Restores a saved draft into the view model state. It regenerates the preview thumbnail from the
 * draft image on the IO dispatcher and recycles the preview it replaces. It then copies the
 * draft's spec, mode and transform into the state, clearing export results and save records, and
 * recomputes the grid size.
 */
package app.imagegrid.ui

import app.imagegrid.model.DraftEntry
import com.dalvovio.feature.imagegrid.ui.ImageGridViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 从草稿恢复预览图与网格设置。 */
internal suspend fun ImageGridViewModel.reloadDraftPreview(draft: DraftEntry) {
    mutableState.update {
        it.copy(
            isWorking = true,
            message = null
        )
    }
    try {
        val preview = withContext(Dispatchers.IO) {
            settingsStore.generateThumbnail(draft.image, 1800)
        }
        // 回收被替换的旧预览图
        val previous = mutableState.value.preview
        // The old preview is recycled only when it is a different object, so the new preview is
        // never freed.
        if (previous != null && previous !== preview) previous.recycle()
        mutableState.getAndUpdate { current ->
            computeGridSize(
                current.copy(
                    image = draft.image,
                    preview = preview,
                    spec = draft.spec,
                    mode = draft.mode,
                    transform = draft.transform,
                    isWorking = false,
                    exportResult = null,
                    savedByIndex = emptyMap(),
                    failedIndices = emptySet(),
                    temporaryShareUris = emptyList(),
                    showResult = false,
                    previewGapRatio = ScaleCalculator.calculate(draft.spec).toFloat(),
                    isPublishing = false,
                    hadPartialSave = false
                )
            )
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        mutableState.update {
            // Every non-cancellation failure is reported as an expired draft, discarding the
            // exception's own message.
            it.copy(isWorking = false, message = "草稿已失效，请重新选择图片")
        }
    }
}
