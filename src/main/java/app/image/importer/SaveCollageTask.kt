package app.image.importer

import R.TaskHandler
import app.collage.model.CollageMode
import app.collage.model.RenderPlan
import app.collage.render.CollageRenderer
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Renders the plan at full size into output, reporting progress (percent, message). Returns the
 * written file with the plan it was drawn from.
 */
class SaveCollageTask(
    private val store: TaskHandler,
    private val plan: RenderPlan,
    private val output: File,
    private val mode: CollageMode,
    private val background: Int,
    private val progress: (Int, String) -> Unit,
) : suspend (CoroutineScope) -> Pair<File, RenderPlan> {
    override suspend fun invoke(scope: CoroutineScope): Pair<File, RenderPlan> {
        scope.ensureActive()
        // The full-size bitmap must fit in the memory left to the app, with room to spare.
        val runtime = Runtime.getRuntime()
        val free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
        if (plan.width.toLong() * plan.height * 4 > free * 3 / 4) {
            throw SessionException("内存不足，无法生成 ${plan.width}×${plan.height} 的图片")
        }
        val file = CollageRenderer.renderToFile(plan, mode, background, output, progress)
        return file to plan
    }
}
