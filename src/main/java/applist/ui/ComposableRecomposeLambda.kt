/*
 * Picks one composable to draw according to task, passing it an untyped value together with two
 * flags and a callback. Each branch casts appInfo to the type its target expects: an AppInfo, a
 * no-argument function, a download item, a CloudFile, a SwitchLambda or a String. The caller must
 * pair task with a value of the matching type.
 */
package applist.ui

import androidx.compose.runtime.Composable
import app.inspector.model.AppInfo
import app.valvono.screen.SwitchLambda
import model.AppInfo as DownloadItem
import app.normenix.ui.DownloadItemRow
import app.homework.ui.LearningCategoryChip
import app.homework.ui.LearningFilePill
import app.homework.ui.learningMoreMenu
import app.valvono.screen.WatermarkResultBottomBar
import com.dalvovio.feature.homework.cloud.CloudFile
import monitor.ui.PermissionStatusRow

/**
 * appInfo is stored as Any because its real type depends on task; busy, highlight and onShare go
 * unchanged to whichever composable is chosen.
 */
class ComposableRecomposeLambda(val appInfo : Any, val busy : Boolean, val highlight : Boolean, val onShare : Function0<Unit>, val changed : Int, val task : Int) {

    /**
     * Takes the two flags first and the value third, then forwards them in the primary order, so
     * callers can build the same object with either argument order.
     */
    constructor(busy : Boolean, highlight : Boolean, appInfo : Any, onShare : Function0<Unit>, changed : Int, task : Int) : this(appInfo, busy, highlight, onShare, changed, task)
    
    @Composable
    operator fun invoke() {
        // Tasks 0 to 5 each map to one target, and any other value, negative ones included, falls
        // through to PermissionStatusRow.
        when(this@ComposableRecomposeLambda.task) {
            0 -> {
                // If appInfo is not the type the branch casts to, the cast throws
                // ClassCastException while composing.
                ShareAppRow(this@ComposableRecomposeLambda.appInfo as AppInfo, this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.onShare)
            }
            1 -> {
                WatermarkResultBottomBar(this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.appInfo as () -> Unit, this@ComposableRecomposeLambda.onShare)
            }
            2 -> {
                DownloadItemRow(this@ComposableRecomposeLambda.appInfo as DownloadItem, this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.onShare)
            }
            3 -> {
                LearningFilePill(this@ComposableRecomposeLambda.appInfo as CloudFile, this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.onShare)
            }
            4 -> {
                learningMoreMenu(this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.appInfo as SwitchLambda, this@ComposableRecomposeLambda.onShare)
            }
            5 -> {
                LearningCategoryChip(this@ComposableRecomposeLambda.appInfo as String, this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.onShare)
            }
            else -> {
                PermissionStatusRow(this@ComposableRecomposeLambda.busy, this@ComposableRecomposeLambda.highlight, this@ComposableRecomposeLambda.appInfo as () -> Unit, this@ComposableRecomposeLambda.onShare)
            }
        }
    }
}
