/*
 * Renders a collage plan to an output file by running SaveCollageTask as the block of withContext
 * on the image store's tertiary context, reporting progress through ReportProgressListener; it
 * returns the written file with its plan.
 */
package app.garviro.ui

import app.collage.model.CollageMode
import app.collage.model.RenderPlan
import app.image.importer.SaveCollageTask
import com.dalvovio.feature.garviro.ui.GarviRoViewModel
import java.io.File
import kotlinx.coroutines.withContext

internal suspend fun saveCollageToFile(
    viewModel: GarviRoViewModel,
    plan: RenderPlan,
    stateSnapshot: GarviRoUiState,
    output: File,
    requestId: Long
): Pair<File, RenderPlan> = withContext(
    viewModel.imageStore.tertiary,
    SaveCollageTask(
        store = viewModel.imageStore,
        plan = plan,
        output = output,
        mode = if (stateSnapshot.images.size == 1) CollageMode.Long else stateSnapshot.config.mode,
        background = stateSnapshot.config.backgroundArgb,
        progress = ReportProgressListener(viewModel, requestId)
    )
)
